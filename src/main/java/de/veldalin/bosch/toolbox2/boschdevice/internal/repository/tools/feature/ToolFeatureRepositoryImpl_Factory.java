/*
 * Dagger factory for the feature repository. create returns one shared factory, built when
 * InstanceHolder is first loaded, while each get() constructs a new repository.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature;

import dagger.internal.Factory;

public final class ToolFeatureRepositoryImpl_Factory implements Factory {
  @Override
  public ToolFeatureRepositoryImpl get() {
    return newInstance();
  }

  public static ToolFeatureRepositoryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ToolFeatureRepositoryImpl newInstance() {
    return new ToolFeatureRepositoryImpl();
  }

  public static final class InstanceHolder {
    static final ToolFeatureRepositoryImpl_Factory INSTANCE = new ToolFeatureRepositoryImpl_Factory();

    private InstanceHolder() {}
  }
}

/*
 * Forwards each emitted value to an update call on a repository held as a plain Object. The kind
 * decides which repository type the target is cast to, and the result of update is returned to the
 * Rx chain.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;

import java.util.List;

import rx.functions.Func1;
import rx.subjects.PublishSubject;

public final class RepositoryUpdateFunc implements Func1 {
    /** Selects which repository or subject the target is. */
    public final int kind;
    /**
     * The runtime type must match kind: ToolFeatureRepository for 0, ToolAlertRepository for 1 and
     * ToolInfoRepository otherwise. When only callAction is used, it must be a PublishSubject, and
     * a mismatch throws ClassCastException.
     */
    public final Object target;

    public RepositoryUpdateFunc(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object call(Object input) {
        switch (this.kind) {
            case 0:
                return ((ToolFeatureRepository) this.target).update((ToolFeatures) input);
            case 1:
                return ((ToolAlertRepository) this.target).update((List) input);
            default:
                return ((ToolInfoRepository) this.target).update((ToolInfo) input);
        }
    }

    /**
     * Not part of Func1, so callers invoke it directly. It ignores kind, casts the value to
     * ToolFeatures and pushes it into the subject target.
     */
    public void callAction(Object toolFeatures) {
        ((PublishSubject) this.target).onNext((ToolFeatures) toolFeatures);
    }
}

/*
 * Single-method contract that maps one Resource to another under the given EncodeOptions.
 */
package app.transform;

import options.EncodeOptions;

import resource.Resource;

public interface ResourceTransform {
    Resource transform(Resource resource, EncodeOptions resourceType);
}

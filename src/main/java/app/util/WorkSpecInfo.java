/*
 * Holder pairing a work item's UUID with its WorkDefinition and tag set.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import app.work.WorkDefinition;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class WorkSpecInfo {

    public final UUID id;

    public final WorkDefinition workSpec;

    public final Set tags;

    public WorkSpecInfo(UUID uuid, WorkDefinition workDefinition, LinkedHashSet linkedHashSet) {
        // Every argument is null-checked first, so a null throws, naming the parameter, before any
        // field is set; the tag set is stored as given, not copied, and keeps insertion order.
        Intrinsics.checkNotNullParameter(uuid, "id");
        Intrinsics.checkNotNullParameter(workDefinition, "workSpec");
        Intrinsics.checkNotNullParameter(linkedHashSet, "tags");
        this.id = uuid;
        this.workSpec = workDefinition;
        this.tags = linkedHashSet;
    }
}

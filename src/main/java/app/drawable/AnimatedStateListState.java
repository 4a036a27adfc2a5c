/*
 * Holds the shared constant state for a state-driven drawable owned by a ProgressCancelListener:
 * child drawables, the state set each child matches, tint and filter settings, and cached padding
 * and size values. Copying from a source state shares children that lack a constant state and
 * records the rest in fallbackStates. getChild or createFallbackDrawables later turn those entries
 * into fresh mutated drawables. addChild marks every cached measurement stale, computeConstantSize
 * recomputes sizes as maxima over the children, and newDrawable wraps this state in a new
 * ProgressCancelListener.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.StateSet;

import collection.ArraySet;
import collection.DismissDialogListener;
import collection.IntKeyedMap;
import collectionutils.ArrayUtils;

public final class AnimatedStateListState extends Drawable.ConstantState {

    public final ProgressCancelListener owner;
    public Resources resources;

    public boolean hasSourceState;
    public boolean isCopy;

    public int densityDpi;
    public int changingConfigurations;
    public int changingFlags;

    public int childCount;
    public Drawable[] children;
    public SparseArray fallbackStates;
    public int[][] stateSets;
    public boolean hasConstantAlpha;

    public boolean autoMirrored;
    public ColorFilter colorFilter;
    public boolean hasColorFilter;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTint;
    public boolean hasTintMode;

    public int layoutDirection;
    public boolean mutated;

    public Rect padding;
    public boolean hasPadding;

    public int intrinsicHeight;
    public int intrinsicWidth;
    public int minimumWidth;
    public int minimumHeight;
    public boolean computedConstantSize;
    public boolean constantSize;

    public int defaultDirection;
    public boolean hasDefaultDirection;

    public IntKeyedMap stateIndexMap;
    public int enterFadeDuration;
    public int exitFadeDuration;
    public ArraySet stateIds;
    public boolean variablePadding;

    /**
     * Builds either an empty state or a copy of source. A non-null res overrides both the
     * resources and the density that would otherwise come from source.
     */
    public AnimatedStateListState(AnimatedStateListState source, ProgressCancelListener owner, Resources res) {
        this.mutated = false;
        this.variablePadding = false;
        this.constantSize = true;
        this.enterFadeDuration = 0;
        this.exitFadeDuration = 0;

        this.owner = owner;
        this.resources = res != null ? res : source != null ? source.resources : null;

        int densityDpi = source != null ? source.densityDpi : 0;
        int densityFlag = ProgressCancelListener.densityFlag;
        if (res != null) {
            densityDpi = res.getDisplayMetrics().densityDpi;
        }
        // Zero density, from having neither a source nor resources or from a source whose density
        // was 0, falls back to 160, the platform's default density.
        if (densityDpi == 0) {
            densityDpi = 160;
        }
        this.densityDpi = densityDpi;

        if (source != null) {
            this.changingConfigurations = source.changingConfigurations;
            this.changingFlags = source.changingFlags;
            this.hasSourceState = true;
            this.isCopy = true;
            this.mutated = source.mutated;
            this.variablePadding = source.variablePadding;
            this.constantSize = source.constantSize;
            this.layoutDirection = source.layoutDirection;
            this.enterFadeDuration = source.enterFadeDuration;
            this.exitFadeDuration = source.exitFadeDuration;
            this.autoMirrored = source.autoMirrored;
            this.colorFilter = source.colorFilter;
            this.hasColorFilter = source.hasColorFilter;
            this.tintList = source.tintList;
            this.tintMode = source.tintMode;
            this.hasTint = source.hasTint;
            this.hasTintMode = source.hasTintMode;

            // Size-dependent values are only reused at the same density
            if (source.densityDpi == this.densityDpi) {
                if (source.hasPadding) {
                    // A new Rect is made so that changing this state's padding leaves the source's
                    // padding untouched.
                    this.padding = source.padding != null ? new Rect(source.padding) : null;
                    this.hasPadding = true;
                }
                if (source.computedConstantSize) {
                    this.intrinsicWidth = source.intrinsicWidth;
                    this.intrinsicHeight = source.intrinsicHeight;
                    this.minimumWidth = source.minimumWidth;
                    this.minimumHeight = source.minimumHeight;
                    this.computedConstantSize = true;
                }
            }

            if (source.hasDefaultDirection) {
                this.defaultDirection = source.defaultDirection;
                this.hasDefaultDirection = true;
            }
            if (source.hasConstantAlpha) {
                this.hasConstantAlpha = true;
            }

            // The new array has the source's capacity but starts empty; the loop below fills only
            // the slots that are shared directly.
            Drawable[] sourceChildren = source.children;
            this.children = new Drawable[sourceChildren.length];
            this.childCount = source.childCount;

            // Cloning keeps the source's own pending entries, so a child the source never
            // materialized, say at index 2, is still pending here under key 2.
            SparseArray sourceFallbacks = source.fallbackStates;
            if (sourceFallbacks != null) {
                this.fallbackStates = sourceFallbacks.clone();
            } else {
                this.fallbackStates = new SparseArray<>(this.childCount);
            }

            int numChildren = this.childCount;
            for (int i = 0; i < numChildren; ++i) {
                Drawable child = sourceChildren[i];
                // A child with a constant state is queued for lazy re-creation, so this copy gets
                // its own drawable. One without a constant state is shared with the source as is,
                // and a null slot stays empty.
                if (child != null) {
                    Drawable.ConstantState state = child.getConstantState();
                    if (state != null) {
                        this.fallbackStates.put(i, state);
                    } else {
                        this.children[i] = sourceChildren[i];
                    }
                }
            }
        } else {
            // A fresh state starts with room for ten children.
            this.children = new Drawable[10];
            this.childCount = 0;
        }

        // stateSets, stateIds and stateIndexMap are shared by reference with the source, not
        // copied.
        if (source != null) {
            this.stateSets = source.stateSets;
        } else {
            // The state-set array always has the same length as the children array; addChild grows
            // both together.
            this.stateSets = new int[this.children.length][];
        }

        if (source != null) {
            this.stateIds = source.stateIds;
            this.stateIndexMap = source.stateIndexMap;
        } else {
            this.stateIds = new ArraySet();
            this.stateIndexMap = new IntKeyedMap();
        }
    }

    /**
     * Appends drawable at the next free index and returns that index. When full, both arrays grow
     * by ten slots; for example, adding an eleventh child to capacity 10 copies the first ten into
     * arrays of length 20.
     */
    public final int addChild(Drawable drawable) {
        int index = this.childCount;
        if (index >= this.children.length) {
            int newCapacity = index + 10;
            Drawable[] newChildren = new Drawable[newCapacity];
            Drawable[] oldChildren = this.children;
            if (oldChildren != null) {
                System.arraycopy(oldChildren, 0, newChildren, 0, index);
            }
            this.children = newChildren;

            int[][] newStateSets = new int[newCapacity][];
            System.arraycopy(this.stateSets, 0, newStateSets, 0, index);
            this.stateSets = newStateSets;
        }

        // The child is mutated, made invisible and wired to the owner for callbacks before it is
        // stored.
        drawable.mutate();
        drawable.setVisible(false, true);
        drawable.setCallback(this.owner);
        this.children[index] = drawable;
        this.childCount++;

        this.changingFlags |= drawable.getChangingConfigurations();
        // A new child can change direction, alpha, padding and sizes, so every cached value is
        // marked stale and must be recomputed.
        this.hasDefaultDirection = false;
        this.hasConstantAlpha = false;
        this.padding = null;
        this.hasPadding = false;
        this.computedConstantSize = false;
        this.hasSourceState = false;

        return index;
    }

    /**
     * Sets each size to the largest value any child reports. Pending fallbacks are materialized
     * first so every slot below childCount holds a drawable. Intrinsic sizes start at -1, so with
     * no children they stay -1, while minimums start at 0.
     */
    public final void computeConstantSize() {
        this.computedConstantSize = true;
        createFallbackDrawables();

        int numChildren = this.childCount;
        Drawable[] children = this.children;
        this.intrinsicHeight = -1;
        this.intrinsicWidth = -1;
        this.minimumHeight = 0;
        this.minimumWidth = 0;

        for (int i = 0; i < numChildren; ++i) {
            Drawable child = children[i];

            int childWidth = child.getIntrinsicWidth();
            if (childWidth > this.intrinsicWidth) {
                this.intrinsicWidth = childWidth;
            }

            int childHeight = child.getIntrinsicHeight();
            if (childHeight > this.intrinsicHeight) {
                this.intrinsicHeight = childHeight;
            }

            int childMinWidth = child.getMinimumWidth();
            if (childMinWidth > this.minimumWidth) {
                this.minimumWidth = childMinWidth;
            }

            int childMinHeight = child.getMinimumHeight();
            if (childMinHeight > this.minimumHeight) {
                this.minimumHeight = childMinHeight;
            }
        }
    }

    /**
     * Materializes every pending entry into its slot with this state's resources, layout direction
     * and owner callback, then drops the map so later calls do nothing.
     */
    public final void createFallbackDrawables() {
        SparseArray fallbacks = this.fallbackStates;
        if (fallbacks != null) {
            int count = fallbacks.size();
            for (int i = 0; i < count; ++i) {
                int index = this.fallbackStates.keyAt(i);
                Drawable.ConstantState state = (Drawable.ConstantState) this.fallbackStates.valueAt(i);
                
                Drawable drawable = state.newDrawable(this.resources);
                drawable.setLayoutDirection(this.layoutDirection);
                // mutate keeps the new drawable from sharing mutable state with other drawables
                // built from the same constant state; the returned object is the one stored.
                Drawable mutated = drawable.mutate();
                mutated.setCallback(this.owner);
                this.children[index] = mutated;
            }
            this.fallbackStates = null;
        }
    }

    /**
     * Returns true as soon as any child, or the pending constant state for an empty slot, can
     * apply a theme.
     */
    @Override
    public final boolean canApplyTheme() {
        int count = this.childCount;
        Drawable[] drawables = this.children;
        for (int i = 0; i < count; ++i) {
            Drawable child = drawables[i];
            if (child != null) {
                if (child.canApplyTheme()) {
                    return true;
                }
            } else {
                Drawable.ConstantState state = (Drawable.ConstantState) this.fallbackStates.get(i);
                if (state != null && state.canApplyTheme()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the child at index, creating it on first access from its pending constant state, or
     * null when the slot is empty and nothing is pending.
     */
    public final Drawable getChild(int index) {
        Drawable drawable = this.children[index];
        if (drawable != null) {
            return drawable;
        }

        SparseArray fallbacks = this.fallbackStates;
        if (fallbacks != null) {
            int fallbackIndex = fallbacks.indexOfKey(index);
            if (fallbackIndex >= 0) {
                Drawable.ConstantState state = (Drawable.ConstantState) this.fallbackStates.valueAt(fallbackIndex);
                
                Drawable newDrawable = state.newDrawable(this.resources);
                newDrawable.setLayoutDirection(this.layoutDirection);
                Drawable mutated = newDrawable.mutate();
                mutated.setCallback(this.owner);
                this.children[index] = mutated;
                // Removing the entry ensures the drawable is created only once; an emptied map is
                // dropped so later lookups skip it entirely.
                this.fallbackStates.removeAt(fallbackIndex);
                
                if (this.fallbackStates.size() == 0) {
                    this.fallbackStates = null;
                }
                return mutated;
            }
        }
        return null;
    }

    /**
     * Binary-searches stateIndexMap's sorted keys for key and returns the stored int. Negative
     * keys, absent keys and entries marked DELETED all yield 0.
     */
    public final int getCachedIndex(int key) {
        if (key < 0) {
            return 0;
        }

        IntKeyedMap map = this.stateIndexMap;
        int result = 0;
        int index = ArrayUtils.binarySearch(map.keyStore, key, map.keys);
        if (index >= 0 && map.values[index] != DismissDialogListener.DELETED) {
            result = (int) map.values[index];
        }
        return result;
    }

    /**
     * Scans children in insertion order and returns the first whose state set matches, so an
     * earlier child wins when several match; returns -1 if none does.
     */
    public final int findStateIndex(int[] stateSet) {
        int[][] sets = this.stateSets;
        int count = this.childCount;
        for (int i = 0; i < count; ++i) {
            if (StateSet.stateSetMatches(sets[i], stateSet)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getChangingConfigurations() {
        // Combines the configurations copied from a source with the flags gathered from each added
        // child.
        return this.changingConfigurations | this.changingFlags;
    }

    @Override
    public final Drawable newDrawable() {
        // Each call builds a new ProgressCancelListener over this same state; this variant passes
        // null resources, the one below passes res.
        return new ProgressCancelListener(this, null);
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        return new ProgressCancelListener(this, res);
    }
}

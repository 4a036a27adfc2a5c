/*
 * Callback interface that receives a left and a right integer value together.
 */
package app.common;

public interface OnValuesChangedListener
{
    void onValuesChanged(int leftValues, int rightValues);
}

/*
 * Animation listener that makes a menu view visible as an upward animation begins and sets it to
 * GONE once a downward one ends, so the menu stays visible for the whole slide in either
 * direction.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.util;

import android.view.View;
import android.view.animation.Animation;

public class MenuAnimationListener implements Animation.AnimationListener {

    public enum Direction { UP, DOWN }

    private Direction direction;
    private View menu;

    public MenuAnimationListener(View menu, Direction direction) {
        this.direction = direction;
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(direction.equals(Direction.UP)) {
            menu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(direction.equals(Direction.DOWN)) {
            menu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

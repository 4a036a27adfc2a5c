/*
 * Serializable holder for one profession: a name and two int ids, all set together by the
 * three-argument constructor and exposed read-only through getters; the empty constructor leaves
 * the name null and both ids zero.
 */
package de.veldalin.bosch.toolbox2.general.userprofile.model;

import java.io.Serializable;

public class Profession implements Serializable {
    String professionName;
    int drawableId;
    int titleId;
    
    public Profession() {
        
    }
        
    public Profession(String professionName, int drawableId, int titleId) {
        this.professionName = professionName;
        this.drawableId = drawableId;
        this.titleId = titleId;
    }
    
    public String getProfessionName() {
        return professionName;
    }    
    
    public int getDrawableId() {
        return drawableId;
    }
    
    public int getTitleId() {
        return titleId;
    }
}

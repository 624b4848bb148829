/*
 * Holds two independent flags, whether speaking is forbidden and whether changing the nickname is
 * forbidden. The two-argument constructor sets both flags together, or the setters set them one at
 * a time; the no-argument constructor leaves both false.
 */
package com.prirator.app.community.model;

public class ForbiddenAttr {

    private boolean forbiddenSpeaking;

    private boolean forbiddenNickName;


    public ForbiddenAttr(){}

    public ForbiddenAttr(boolean forbiddenSpeaking , boolean forbiddenNickName){
        this.forbiddenSpeaking = forbiddenSpeaking;
        this.forbiddenNickName = forbiddenNickName;
    }

    public boolean isForbiddenSpeaking() {
        return forbiddenSpeaking;
    }

    public void setForbiddenSpeaking(boolean forbiddenSpeaking) {
        this.forbiddenSpeaking = forbiddenSpeaking;
    }

    public boolean isForbiddenNickName() {
        return forbiddenNickName;
    }

    public void setForbiddenNickName(boolean forbiddenNickName) {
        this.forbiddenNickName = forbiddenNickName;
    }
}

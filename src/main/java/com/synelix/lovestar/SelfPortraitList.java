package com.synelix.lovestar;

/**
 * One answered self-portrait question as the profile screens list it.
 */
public class SelfPortraitList {

    public String question;
    public String answer;

    public SelfPortraitList(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }
}

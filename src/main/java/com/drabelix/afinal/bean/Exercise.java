/*
 * Serializable holder that ties question data (two QuestionBean slots and a list of AnswerBean
 * options) to the user's chosen answers and two boolean flags. Every accessor assigns or returns
 * the field itself, so any list handed out is the very object stored here.
 */
package com.drabelix.afinal.bean;

import java.io.Serializable;
import java.util.List;

public class Exercise implements Serializable {

    private QuestionBean library;
    private List<String> user_answer;
    private  boolean isAnswer;
    private boolean result;
    private QuestionBean test;
    private List<AnswerBean> option;
    
    
    public QuestionBean getLibrary() {
    
        return library;
    }
    
    public void setLibrary(QuestionBean library) {
    
        this.library = library;
    }
    
    public List<String> getUser_answer() {
    
        return user_answer;
    }
    
    public void setUser_answer(List<String> user_answer) {
    
        this.user_answer = user_answer;
    }
    

    
    /**
     * This accessor pair follows JavaBean boolean naming, so bean tools see the property as
     * "answer", not "isAnswer".
     */
    public boolean isAnswer() {
    
        return isAnswer;
    }

    
    public void setAnswer(boolean isAnswer) {
    
        this.isAnswer = isAnswer;
    }

    public boolean isResult() {
    
        return result;
    }

    
    public void setResult(boolean result) {
    
        this.result = result;
    }

    public QuestionBean getTest() {
    
        return test;
    }

    
    public void setTest(QuestionBean test) {
    
        this.test = test;
    }

    
    public List<AnswerBean> getOption() {
    
        return option;
    }

    
    public void setOption(List<AnswerBean> option) {
    
        this.option = option;
    }
    
 
    
    
}

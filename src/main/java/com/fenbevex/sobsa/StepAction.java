package com.fenbevex.sobsa;

public interface StepAction {
    void process(ChallengeListener listener) throws ChallengeException, ChallengeFormatException;
}

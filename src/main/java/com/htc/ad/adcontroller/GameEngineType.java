/*
 * Engine kinds, each bound to a fixed integer code.
 */
package com.htc.ad.adcontroller;

/**
 * Engine of the game that hosts the SDK; ADController.init takes its code. find gives
 * GAME_ENGINE_TYPE_UNKNOWN for a code no engine has.
 */
public enum GameEngineType {
    GAME_ENGINE_TYPE_UNKNOWN(-1),
    GAME_ENGINE_TYPE_UNITY(0),
    GAME_ENGINE_TYPE_UNREAL(1);

    private final int value;

    GameEngineType(int value) {
        this.value = value;
    }

    /**
     * Linear search over the constants by code. For example, find(1) gives UNREAL, while find(5)
     * and find(-1) both give UNKNOWN.
     */
    public static GameEngineType find(int value) {
        for (GameEngineType type : GameEngineType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return GAME_ENGINE_TYPE_UNKNOWN;
    }
}

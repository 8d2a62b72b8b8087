package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for Pangle's constants.
 */
public class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    /**
     * Holds one scene; Pangle's enum lists several.
     */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}

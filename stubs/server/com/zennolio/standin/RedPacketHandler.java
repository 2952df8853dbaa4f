/*
 * Stand-in for the SDK's servers: the red-packet (mixed web) settings of the game. When the game's
 * red-packet event is on, the init config names the mixed web root (mixed_sdk_url) and every
 * successful login answer names the page to show next (next_step: red_packet, announcement or
 * gift_bag). Off unless a test turns it on; while off, login answers carry no next_step.
 */
package com.zennolio.standin;

import com.google.gson.JsonObject;

import java.util.Map;

public class RedPacketHandler {

    /** The mixed web root the pages hang from (XxBaseInfo.MIXED_SDK_URL). */
    public static final String MIXED_SDK_URL = "https://image.service.example/mixed/index.html";

    private static volatile String nextStep;

    /** Turns the event on with the page every login answer names next, or off with null. */
    public static void setNextStep(String step) {
        nextStep = step;
    }

    /** Adds the event's settings to the account server's answers (face. /mpsw/index.php). */
    static JsonObject answer(String prefix, String path, Map<String, String> params, JsonObject answer) {
        String step = nextStep;
        String action = params.get("do");
        boolean login = "login".equals(action) || "check_login_phone_code".equals(action);
        if (answer == null || !"face".equals(prefix) || !"/mpsw/index.php".equals(path)
                || !(login || "update".equals(action)) || !answer.has("ret") || answer.get("ret").getAsInt() != 1) {
            return answer;
        }
        if (login) {
            answer.remove("next_step");
            if (step != null) {
                answer.addProperty("next_step", step);
            }
        } else if (step != null) {
            answer.addProperty("mixed_sdk_url", MIXED_SDK_URL);
        }
        return answer;
    }
}

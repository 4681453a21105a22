// Stand-in for Getui's command receipt (com.igexin.sdk.message.GTCmdMessage). The stand-in push client
// issues no commands, so it never sends one.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
}

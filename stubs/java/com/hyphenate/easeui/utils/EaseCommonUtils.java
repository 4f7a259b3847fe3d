package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for EaseUI's EaseCommonUtils (the old EaseUI module is not served): builds the text
 * message that carries a big expression, marked by its extension attributes.
 */
public class EaseCommonUtils {
    public static EMMessage createExpressionMessage(String toChatUsername, String expressioName, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage("[" + expressioName + "]", toChatUsername);
        message.setAttribute("is_big_expression", true);
        if (identityCode != null) {
            message.setAttribute("expression_id", identityCode);
        }
        return message;
    }
}

/*
 * Holds one account's openId, username and token in public fields filled by plain setters, and
 * joins them into one string whose literal parts come from the decoder calls.
 */
package app.account.session;

import app.di.command.InfoProvider;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

public class AccountInfo implements InfoProvider {
    public String openId;
    public String username;
    public String token;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Each value is followed by a quote character and the text ends with a closing brace, and
        // a null field prints as null.
        return TextDecoding.decode(new byte[]{},191)  + username + '\'' +
                TextDecoding.decode(new byte[]{},50) + openId + '\'' +
                StringDecoder.decode(new byte[]{},58) + token+ '\'' +
                '}';
    }
}

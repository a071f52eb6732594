/*
 * Builds a username-and-password login call: the UserRequest parameters come first, then c=user
 * and a=login, which ApiRequest.send also copies into the query string.
 */
package com.ixderia.sgsdk.tgsdklib.request;

public final class AccountLoginRequest extends UserRequest {

    public String username;
    public String password;

    @Override
    protected final void buildParams() {
        super.buildParams();

        this.params.put("c", "user");
        this.params.put("a", "login");
        this.params.put("username", this.username);
        this.params.put("password", this.password);
    }

}

/*
 * Registers an account by adding c=user, a=register, username and password to the tgid parameter
 * UserRequest already sends.
 */
package com.ixderia.sgsdk.tgsdklib.request;

public final class RegisterRequest extends UserRequest {
    public String username;
    public String password;

    @Override
    protected final void buildParams() {
        super.buildParams();

        params.put("c", "user");
        params.put("a", "register");

        params.put("username", username);
        params.put("password", password);
    }
}

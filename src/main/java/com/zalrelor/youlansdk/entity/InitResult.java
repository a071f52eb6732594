package com.zalrelor.youlansdk.entity;

/**
 * Answer to the init request: status "success" with the client's pk, or "failure" with a message
 * and the public key to encrypt the AES key with on the next try.
 */
public class InitResult {
    public String status;
    public String message;
    public String clientPk;
    public String rsaPubKey;
}

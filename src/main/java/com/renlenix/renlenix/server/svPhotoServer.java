/*
 * Declares an empty class with only a no-argument constructor and no members.
 */
package com.renlenix.renlenix.server;

public class svPhotoServer {
    public svPhotoServer() {
    }
}

// Stand-in for the host's user manager API.
package com.e1c.g5rt.usermanager.api;

public class UserValidationException extends RuntimeException {
}

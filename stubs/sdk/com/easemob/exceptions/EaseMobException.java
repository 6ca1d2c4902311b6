/*
 * Stand-in for the Easemob chat SDK's EaseMobException: a request the chat service refused.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}

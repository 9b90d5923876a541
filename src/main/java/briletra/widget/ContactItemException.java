/*
 * A checked exception for contact items, with or without a message.
 */
package briletra.widget;

public class ContactItemException extends Exception {

	public ContactItemException() {
		super();

	}

	public ContactItemException(String message) {
		super(message);

	}
}

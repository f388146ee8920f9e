/*
 * Unchecked exception holding a message and, optionally, a cause, so FTP failures reach callers
 * without checked IOException handling.
 */
package br.com.evtavia.susis.ura.util.exception;

public class UraServiceException extends RuntimeException {

	private static final long serialVersionUID = 5725620740402068706L;

	public UraServiceException (String mensagem) {
		super(mensagem);
	}

	public UraServiceException (String mensagem, Exception e) {
		super(mensagem, e);
	}
}

package br.com.evtavia.susis.ura.util.exception;

public class UraServiceException extends RuntimeException {

	private static final long serialVersionUID = 5725620740402068706L;

	public UraServiceException (String string) {
		super(string);
	}

	public UraServiceException (String string, Exception e) {
		super(string, e);
	}
}

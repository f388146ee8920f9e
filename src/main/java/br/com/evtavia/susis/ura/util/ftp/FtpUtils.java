/*
 * Wraps one FTPClient in a prototype-scoped bean. As soon as the bean is built, it connects and
 * logs in with the configured host, port and credentials, then switches to binary mode. Each
 * operation first reconnects if the link has dropped, and IOExceptions are rethrown as
 * UraServiceException. createFolder and enterTherFolder return this object so calls can be
 * chained, as in enterTherFolder(a).createFolder(b).saveFile(...). A successful saveFile closes
 * the connection.
 */
package br.com.evtavia.susis.ura.util.ftp;

import br.com.evtavia.susis.ura.util.exception.UraServiceException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FtpUtils {

	@Autowired(required = true)
	private FTPClient ftpClient;

	@Value("${ftp.username}")
	private String username;

	@Value("${ftp.password}")
	private String password;

	@Value("${ftp.host}")
	private String host;
	
	@Value("${ftp.port}")
	private String port;

	@PostConstruct
	public void init() {
		try {
			// A non-numeric port throws NumberFormatException, which is not wrapped.
			ftpClient.connect(host, Integer.parseInt(port));
			ftpClient.enterLocalPassiveMode();
			boolean validaLogin = ftpClient.login(username, password);
			if (!validaLogin) {
				throw new UraServiceException("Nao foi possivel conectar no ftp");
			}
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		} catch (SocketException e) {
			throw new UraServiceException(e.getMessage());
		} catch (IOException e) {
			throw new UraServiceException(e.getMessage());
		}
	}

	public int delete(String deleteFile) {
		try {
			verificaConexao();
			// Returns the FTP reply code from DELE, not a success flag.
			return ftpClient.dele(deleteFile);

		} catch (IOException e) {
			throw new UraServiceException(e.getMessage());
		}
	}

	public FtpUtils createFolder(String nameFolder) {
		try {
			verificaConexao();
			ftpClient.mkd(nameFolder);
			return this;
		} catch (IOException e) {
			throw new UraServiceException(e.getMessage());
		}
	}

	public boolean saveFile(String nameFile, InputStream archive) {
		verificaConexao();
		boolean saveValidate = false;
		try {
			saveValidate = ftpClient.storeFile(nameFile, archive);
			if (saveValidate) {
				// After a successful store the connection is closed, so the next call reconnects
				// in a new session and any folder entered earlier must be entered again.
				disconect();
			}
			return saveValidate;
		} catch (FileNotFoundException e) {
			throw new UraServiceException(e.getMessage());
		} catch (IOException e) {
			throw new UraServiceException(e.getMessage());

		}
	}

	public FtpUtils enterTherFolder(String folder) {
		try {
			verificaConexao();
			// changeWorkingDirectory returns false instead of throwing when the folder cannot be
			// entered, so the result is checked here.
			if (!ftpClient.changeWorkingDirectory(folder)) {
				throw new UraServiceException("Nao foi possivel entrar na pasta " + folder);
			}
			return this;
		} catch (IOException e) {
			throw new UraServiceException(e.getMessage());
		}
	}

	@PreDestroy
	public void disconect() {
		try {
			ftpClient.disconnect();
		} catch (IOException e) {
			throw new UraServiceException(e.getMessage());

		}
	}

	/**
	 * Both branches call init, which connects and logs in again.
	 */
	private void verificaConexao() {

		if (ftpClient == null) {
			ftpClient = new FTPClient();
			init();
		}

		if (!ftpClient.isConnected()) {
			init();
		}

	}

}

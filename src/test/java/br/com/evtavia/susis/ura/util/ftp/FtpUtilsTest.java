/*
 * Starts an embedded FTP server on a loopback port, with one user whose home is a temporary
 * folder, and hands its address and credentials to the Spring context through ftp.* system
 * properties. FtpUtils beans log in with those properties when created, so a bad password fails in
 * getBean itself. The tests cover upload into a new folder, a later save, deletion, and the errors
 * for a missing folder and a wrong login.
 */
package br.com.evtavia.susis.ura.util.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import br.com.evtavia.susis.ura.util.UtilConfig;
import br.com.evtavia.susis.ura.util.exception.UraServiceException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class FtpUtilsTest {

	@ClassRule
	public static TemporaryFolder home = new TemporaryFolder();

	private static FtpServer servidor;

	private static AnnotationConfigApplicationContext context;

	@BeforeClass
	public static void iniciaServidor() throws Exception {
		BaseUser usuario = new BaseUser();
		usuario.setName("ura");
		usuario.setPassword("senha");
		usuario.setHomeDirectory(home.getRoot().getPath());
		usuario.setAuthorities(Collections.singletonList(new WritePermission()));
		FtpServerFactory fabrica = new FtpServerFactory();
		fabrica.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		fabrica.getUserManager().save(usuario);
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port; the real one is read back after start to fill
		// ftp.port.
		listener.setPort(0);
		fabrica.addListener("default", listener.createListener());
		servidor = fabrica.createServer();
		servidor.start();
		System.setProperty("ftp.host", "127.0.0.1");
		System.setProperty("ftp.port", "" + fabrica.getListener("default").getPort());
		System.setProperty("ftp.username", "ura");
		System.setProperty("ftp.password", "senha");
		// Built only after all ftp.* properties exist, since FtpUtils beans connect with them on
		// creation.
		context = new AnnotationConfigApplicationContext(UtilConfig.class);
	}

	@AfterClass
	public static void paraServidor() {
		servidor.stop();
	}

	@Test
	public void gravaReconectaEApaga() throws Exception {
		// The bytes mix CR and LF, so an ASCII-mode transfer, which rewrites line endings, would
		// fail the byte comparison.
		byte[] bytes = { 1, 10, 2, 13, 10, 3, 13, 4, 10, 10 };
		FtpUtils ftp = context.getBean(FtpUtils.class);
		assertTrue(ftp.createFolder("a").enterTherFolder("a").saveFile("x.tif", new ByteArrayInputStream(bytes)));
		File gravado = new File(home.getRoot(), "a/x.tif");
		assertArrayEquals(bytes, Files.readAllBytes(gravado.toPath()));

		// No folder is entered here, yet the file lands in the home root rather than in a, so this
		// save does not keep the earlier working folder.
		assertTrue(ftp.saveFile("y.tif", new ByteArrayInputStream(bytes)));
		assertArrayEquals(bytes, Files.readAllBytes(new File(home.getRoot(), "y.tif").toPath()));

		// 250 is the FTP reply code for a completed file action, here the delete.
		assertEquals(250, ftp.delete("a/x.tif"));
		assertFalse(gravado.exists());
	}

	@Test
	public void pastaInexistenteRecusada() {
		FtpUtils ftp = context.getBean(FtpUtils.class);
		// A missing folder raises UraServiceException instead of returning a flag.
		assertThrows(UraServiceException.class, () -> ftp.enterTherFolder("inexistente"));
	}

	@Test
	public void senhaErradaRecusada() {
		// Set before getBean so the new FtpUtils logs in with it, and restored in finally so the
		// other tests sharing this static context can still connect.
		System.setProperty("ftp.password", "errada");
		try {
			BeanCreationException e = assertThrows(BeanCreationException.class, () -> context.getBean(FtpUtils.class));
			// Spring wraps the login failure; the deepest cause carries the library's own
			// exception and message.
			assertTrue(e.getMostSpecificCause() instanceof UraServiceException);
			assertEquals("Nao foi possivel conectar no ftp", e.getMostSpecificCause().getMessage());
		} finally {
			System.setProperty("ftp.password", "senha");
		}
	}
}

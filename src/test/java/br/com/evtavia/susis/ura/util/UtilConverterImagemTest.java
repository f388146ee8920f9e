/*
 * Round-trips an image through the converter taken from the Spring context: a PNG becomes a Base64
 * string of encoded image bytes, which decode back to the same size and pixels and are written
 * unchanged to a file or a stream. A second test checks that empty or null input is rejected by
 * validation before anything is written.
 */
package br.com.evtavia.susis.ura.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.validation.ConstraintViolationException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.sun.jersey.core.util.Base64;

public class UtilConverterImagemTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private final UtilConverterImagem conversor = new AnnotationConfigApplicationContext(UtilConfig.class)
			.getBean(UtilConverterImagem.class);

	@Test
	public void imagemParaBase64DeTiffEDeVolta() throws Exception {
		BufferedImage imagem = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 20; x++) {
			// x / 2 puts two pixels on each row with distinct colours, e.g. x = 3 lands at (3, 1)
			// with 0x10FF80 * 3, so both position and colour are compared.
			imagem.setRGB(x, x / 2, 0x10FF80 * x);
		}
		File png = pasta.newFile("imagem.png");
		ImageIO.write(imagem, "png", png);

		String base64 = conversor.convertFileToByte(png);
		// The URL overload must produce exactly the same Base64 as the File overload.
		assertEquals(base64, conversor.convertFileToByte(png.toURI().toURL()));
		byte[] tiff = Base64.decode(base64);
		BufferedImage lida = ImageIO.read(new ByteArrayInputStream(tiff));
		assertEquals(20, lida.getWidth());
		assertEquals(10, lida.getHeight());
		assertArrayEquals(imagem.getRGB(0, 0, 20, 10, null, 0, 20), lida.getRGB(0, 0, 20, 10, null, 0, 20));

		File saida = new File(pasta.getRoot(), "saida.tif");
		conversor.byteToFile(base64, saida.getPath());
		assertArrayEquals(tiff, Files.readAllBytes(saida.toPath()));
		File copia = new File(pasta.getRoot(), "copia.tif");
		Files.copy(conversor.convertImageBase64ToInputStream(base64), copia.toPath());
		assertArrayEquals(tiff, Files.readAllBytes(copia.toPath()));
	}

	@Test
	public void entradaVaziaRecusada() {
		File saida = new File(pasta.getRoot(), "vazio.tif");
		// Validation throws before the method body runs, so no output file may be created.
		assertThrows(ConstraintViolationException.class, () -> conversor.byteToFile("", saida.getPath()));
		assertFalse(saida.exists());
		assertThrows(ConstraintViolationException.class, () -> conversor.convertFileToByte((File) null));
	}
}

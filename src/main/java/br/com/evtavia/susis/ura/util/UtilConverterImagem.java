package br.com.evtavia.susis.ura.util;

import com.sun.jersey.core.util.Base64;
import com.sun.media.imageioimpl.plugins.tiff.TIFFImageReaderSpi;
import com.sun.media.imageioimpl.plugins.tiff.TIFFImageWriterSpi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import javax.annotation.PostConstruct;
import javax.imageio.ImageIO;
import javax.imageio.spi.IIORegistry;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component
@Validated
public class UtilConverterImagem implements Serializable {

	private static final long serialVersionUID = -4152094695069870125L;

	@PostConstruct
	public void init() {
		// Registers the TIFF reader and writer so ImageIO can handle the "tif" format used below.
		registryTiffSupport();
	}

	/*
	 * Converter um arquivo para byte64
	 */
	public String convertFileToByte(@NotNull File file) throws IOException {

		// Preparar uma matriz de bytes para guardar a imagem arquivo.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Pega imagem
		BufferedImage img = ImageIO.read(file);
		// ImageIO.read returns null when no reader fits the file, and write then throws
		// IllegalArgumentException. If write finds no writer it returns false, and the result is
		// an empty string.
		ImageIO.write(img, "tif", baos);
		baos.flush();

		// Converte o arquivo de bite em um byte64code
		byte[] byte64 = Base64.encode(baos.toByteArray());
		// Base64 output is plain ASCII, so the platform charset does not change it.
		String retorno = new String(byte64);

		// Retorna o byte64code
		baos.close();
		return retorno;
	}

	/*
	 * Converter um arquivo para byte64
	 */
	public String convertFileToByte(URL file) throws IOException {

		// Preparar uma matriz de bytes para guardar a imagem arquivo.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Pega imagem
		BufferedImage img = ImageIO.read(file);
		// Same steps as the File overload, but reading the image from the URL.
		ImageIO.write(img, "tif", baos);
		baos.flush();

		// Converte o arquivo de bite em um byte64code
		byte[] byte64 = Base64.encode(baos.toByteArray());
		String retorno = new String(byte64);

		// Retorna o byte64code
		baos.close();
		return retorno;
	}

	private void registryTiffSupport() {
		IIORegistry registry = IIORegistry.getDefaultInstance();
		registry.registerServiceProvider(new TIFFImageWriterSpi());
		registry.registerServiceProvider(new TIFFImageReaderSpi());
	}

	/**
	 * Creates or overwrites pathSave with the decoded bytes.
	 */
	public void byteToFile(@NotEmpty String byteBase64, @NotEmpty String pathSave) throws IOException {

		byte[] byteDecode = Base64.decode(byteBase64);

		FileOutputStream fileOutputStream = new FileOutputStream(pathSave);
		fileOutputStream.write(byteDecode);
		fileOutputStream.flush();

		fileOutputStream.close();

	}

	/**
	 * Keeps the whole decoded image in memory, with no file written.
	 */
	public InputStream convertImageBase64ToInputStream(String byteBase64) {
		byte[] byteDecode = Base64.decode(byteBase64);
		return new ByteArrayInputStream(byteDecode);
	}

}

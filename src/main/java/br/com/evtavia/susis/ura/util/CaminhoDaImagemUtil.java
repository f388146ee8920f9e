/*
 * Builds a relative folder path for an image from today's date and the image name: two-digit year,
 * month and day, then a folder taken from the name, each followed by a backslash.
 */
package br.com.evtavia.susis.ura.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.springframework.stereotype.Component;

@Component
public class CaminhoDaImagemUtil {

	private static final String SEPARADOR = "\\";

	public String getCaminhoDaImagem(String nomeDaImagem) {
		StringBuilder sb = new StringBuilder();
		Calendar data = Calendar.getInstance();
		SimpleDateFormat simpeDateFormatAno = new SimpleDateFormat("yy");
		SimpleDateFormat simpeDateFormatMes = new SimpleDateFormat("MM");
		SimpleDateFormat simpeDateFormatDia = new SimpleDateFormat("dd");
		final String year = simpeDateFormatAno.format(data.getTime());
		final String month =  simpeDateFormatMes.format(data.getTime());
		final String day = simpeDateFormatDia.format(data.getTime());
		// Removes every ".tif" and splits on underscores, so "12345_abc.tif" gives a first part of
		// "12345".
		String[] partesDoNome = nomeDaImagem.replace(".tif", "").split("_");
		sb.append(year).append(SEPARADOR).append(month).append(SEPARADOR)
				.append(day).append(SEPARADOR).append(getIdFolder(partesDoNome)).append(SEPARADOR);

		return sb.toString();
	}

	private String getIdFolder(String[] partesDoNome) {
		// Takes the last two characters of the first part, so "12345" gives "45" and the path ends
		// "yy\MM\dd\45\". A first part shorter than two characters throws
		// StringIndexOutOfBoundsException.
		return partesDoNome[0].substring(partesDoNome[0].length() - 2);
	}

}

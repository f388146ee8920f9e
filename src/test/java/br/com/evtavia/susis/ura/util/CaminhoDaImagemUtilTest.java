/*
 * Checks the image path: today's yy\mm\dd folders, then the last two characters before the
 * underscore, each ending in a backslash.
 */
package br.com.evtavia.susis.ura.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class CaminhoDaImagemUtilTest {

	@Test
	public void caminhoDoDiaComAsDuasUltimasLetrasDaPrimeiraParte() {
		String esperado = String.format("%ty\\%<tm\\%<td\\78\\", new Date());
		assertEquals(esperado, new CaminhoDaImagemUtil().getCaminhoDaImagem("12345678_0001.tif"));
	}
}

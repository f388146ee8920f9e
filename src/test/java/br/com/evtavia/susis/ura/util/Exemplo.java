package br.com.evtavia.susis.ura.util;

import br.com.evtavia.susis.ura.util.ftp.FtpUtils;

import java.io.File;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/*
 * Exemplo de uso: converte a imagem em TIFF, grava no ftp (ftp.host, ftp.port, ftp.username,
 * ftp.password) na pasta do dia e no caminho de saida. Argumentos: a imagem e o caminho de saida.
 */
public class Exemplo {

	public static void main(String[] args) throws Exception {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(UtilConfig.class)) {
			UtilConverterImagem conversor = context.getBean(UtilConverterImagem.class);
			File imagem = new File(args[0]);
			String base64 = conversor.convertFileToByte(imagem);
			// Drops only the last extension: a.b.png becomes a.b.tif, and a name with no dot just
			// gains .tif.
			String nome = imagem.getName().replaceFirst("\\.[^.]*$", "") + ".tif";
			String caminho = context.getBean(CaminhoDaImagemUtil.class).getCaminhoDaImagem(nome);
			FtpUtils ftp = context.getBean(FtpUtils.class);
			// Splitting drops the trailing empty piece after the last backslash, so each real
			// folder is created and entered in turn.
			for (String pasta : caminho.split("\\\\")) {
				ftp.createFolder(pasta).enterTherFolder(pasta);
			}
			boolean gravado = ftp.saveFile(nome, conversor.convertImageBase64ToInputStream(base64));
			conversor.byteToFile(base64, args[1]);
			System.out.println((gravado ? "Gravado no ftp: " : "Nao gravado no ftp: ") + caminho + nome);
			System.out.println("Gravado em: " + args[1]);
		}
	}
}

package br.com.evtavia.susis.ura.util;

import org.apache.commons.net.ftp.FTPClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.validation.beanvalidation.MethodValidationPostProcessor;

/*
 * Configuracao Spring da biblioteca: os tres componentes, o FTPClient de cada FtpUtils
 * e a validacao dos metodos @Validated.
 */
@Configuration
@ComponentScan("br.com.evtavia.susis.ura.util")
public class UtilConfig {

	/**
	 * Prototype scope gives each injection its own FTPClient, so no two FtpUtils share a
	 * connection.
	 */
	@Bean
	@Scope("prototype")
	public FTPClient ftpClient() {
		return new FTPClient();
	}

	@Bean
	public static MethodValidationPostProcessor methodValidationPostProcessor() {
		MethodValidationPostProcessor processor = new MethodValidationPostProcessor();
		// UtilConverterImagem implementa Serializable: o proxy deve ser da classe
		processor.setProxyTargetClass(true);
		return processor;
	}
}

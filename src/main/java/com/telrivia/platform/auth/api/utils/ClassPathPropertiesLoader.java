/*
 * Loads a Properties object from a classpath resource whose path is fixed at construction. getUrl
 * resolves the path through a class loader, and load opens that URL, parses it and closes the
 * stream.
 */
package com.telrivia.platform.auth.api.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class ClassPathPropertiesLoader {


	private Class<?> clazz;

	private String path ;

	public ClassPathPropertiesLoader(String path,Class<?> clazz){
		this.clazz = clazz;
		this.path = path;

	}

	/**
	 * Uses the class loader of the class given to the constructor, or this class's own loader when
	 * none was given; returns null when the resource is not on the classpath.
	 */
	public URL getUrl(){
		URL url = null;
		if(clazz != null){

			url = clazz.getClassLoader().getResource(path);
		}else {
			url = ClassPathPropertiesLoader.class.getClassLoader().getResource(path);
		}
		return url;
	} 

	public Properties load() throws IOException{
		Properties prop = new Properties();
		InputStream in = null;
		try {
			in = getInputStream();
			prop.load(in);
		} catch (IOException e) {
			throw e;
		}finally{
			if(in!=null) in.close();
		}

		return  prop;
	}

	private InputStream getInputStream() throws IOException{
		URL url = getUrl();
		InputStream is = null;
		if(url != null){
			is = url.openStream();
		}
		// A missing resource is reported as FileNotFoundException naming the path, rather than
		// leaving a null stream for Properties.load.
		if(is == null){
			throw new FileNotFoundException(path + " cannot be opened because it does not exist");
		}

		return is;
	}



}

/*
 * Declares two callbacks: one before a request and one taking its result as a plain Object, both
 * allowed to throw MalformedURLException.
 */
package com.telrelix.om.mytollcalculator;

import java.net.MalformedURLException;

public interface NetworkResponseListener 
{
	public void beforeRequest() throws MalformedURLException;
	
	public void postRequest(Object result) throws MalformedURLException;
}

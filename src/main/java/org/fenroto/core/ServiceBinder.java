package org.fenroto.core;

import android.os.Binder;

/**
 * Returned from MobiService.onBind so that clients bound in the same process can call getService
 * and use the service directly.
 */
public class ServiceBinder extends Binder {
	
	private MobiService service;
	
	public ServiceBinder(MobiService service) {
		this.service = service;   
    }
	
	public MobiService getService() {       
        return service;   
    }
}

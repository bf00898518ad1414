/*
 * Publishes a ShopWebserviceImpl at an HTTP address, keeps it serving for five minutes, then exits
 * the JVM.
 */
package com.ws.mamiselected;

import javax.xml.ws.Endpoint;

public class ShopWebservice_ShopWebservicePort_Server{

    protected ShopWebservice_ShopWebservicePort_Server() throws java.lang.Exception {
        System.out.println("Starting Server");
        // The shop.address system property overrides the built-in default address.
        Endpoint.publish(System.getProperty("shop.address", "http://203.0.113.77:82/services/shopService"),new ShopWebserviceImpl());
    }
    
    public static void main(String args[]) throws java.lang.Exception {
        new ShopWebservice_ShopWebservicePort_Server();
        System.out.println("Server ready...");
        
        // 5 * 60 * 1000 = 300000 ms.
        Thread.sleep(5 * 60 * 1000);
        System.out.println("Server exiting");
        System.exit(0);
    }
}

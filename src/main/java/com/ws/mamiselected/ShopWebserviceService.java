/*
 * This is the client-side JAX-WS service for the shop endpoint. It fixes the default WSDL location
 * and the service and port QNames, and it hands out proxies typed as ShopWebservice. A caller
 * builds it with one of the constructors (the no-argument one falls back to WSDL_LOCATION and
 * SERVICE), then calls getShopWebservicePort to get a proxy bound to the ShopWebservicePort port.
 */
package com.ws.mamiselected;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * This wsdlLocation repeats the string parsed in the static block; change both together, or the
 * annotation and WSDL_LOCATION will point at different documents.
 */
@WebServiceClient(name = "ShopWebserviceService", 
                  wsdlLocation = "http://203.0.113.77:82/services/shopService?wsdl",
                  targetNamespace = "http://ws.shop.app.enation.com/") 
public class ShopWebserviceService extends Service {

    /**
     * It stays null if the URL string fails to parse, because the catch only logs and the class
     * still loads.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://ws.shop.app.enation.com/", "ShopWebserviceService");
    public final static QName ShopWebservicePort = new QName("http://ws.shop.app.enation.com/", "ShopWebservicePort");
    static {
        URL url = null;
        try {
            // new URL only checks syntax and doesn't connect, so no network access happens while
            // the class initializes.
            url = new URL("http://203.0.113.77:82/services/shopService?wsdl");
        } catch (MalformedURLException e) {
            Logger.getLogger(ShopWebserviceService.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "http://203.0.113.77:82/services/shopService?wsdl");
        }
        WSDL_LOCATION = url;
    }

    public ShopWebserviceService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public ShopWebserviceService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ShopWebserviceService() {
        super(WSDL_LOCATION, SERVICE);
    }
    
    public ShopWebserviceService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public ShopWebserviceService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public ShopWebserviceService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }    




    /**
     *
     * @return
     *     returns ShopWebservice
     */
    @WebEndpoint(name = "ShopWebservicePort")
    public ShopWebservice getShopWebservicePort() {
        // The port QName must name a port in the loaded WSDL; the returned proxy sends each
        // ShopWebservice call as a SOAP request.
        return super.getPort(ShopWebservicePort, ShopWebservice.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ShopWebservice
     */
    @WebEndpoint(name = "ShopWebservicePort")
    public ShopWebservice getShopWebservicePort(WebServiceFeature... features) {
        return super.getPort(ShopWebservicePort, ShopWebservice.class, features);
    }

}

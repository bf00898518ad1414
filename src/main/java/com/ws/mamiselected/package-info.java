/**
 * Places every JAXB-mapped type in this package in the namespace that ShopWebserviceImpl declares
 * as its target.
 */
@XmlSchema(namespace = "http://ws.shop.app.enation.com/")
package com.ws.mamiselected;

import javax.xml.bind.annotation.XmlSchema;

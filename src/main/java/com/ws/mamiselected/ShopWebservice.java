/*
 * Declares a JAX-WS service endpoint interface in which each method is one SOAP operation in
 * wrapped style: the request wrapper class carries the Java arguments as child elements arg0, arg1
 * and so on, and the response wrapper carries one child element named return. The runtime matches
 * a call by its operation name and wrapper local names, not by the Java method name, so those
 * annotation strings must stay in step with the service description and the named wrapper classes.
 * Every operation returns a java.lang.String, and every parameter and result element has an empty
 * namespace, so these appear unqualified inside the namespace-qualified wrappers. Parameter types
 * are only int, java.lang.Long and java.lang.String.
 */
package com.ws.mamiselected;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The endpoint interface that ShopWebserviceImpl names and ShopWebserviceService hands out. Its
 * operations take their wire names from the wrapper elements of ObjectFactory.
 */
@WebService(name = "ShopWebservice", targetNamespace = "http://ws.shop.app.enation.com/")
public interface ShopWebservice {

    /**
     * Sends both String arguments as elements arg0 and arg1 of the delMemberAddress wrapper and
     * hands back the text of the return element. Because there is no typed result, any outcome has
     * to be read from that string by the caller.
     */
    @WebMethod(operationName = "delMemberAddress")
    @RequestWrapper(localName = "delMemberAddress", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.DelMemberAddress")
    @ResponseWrapper(localName = "delMemberAddressResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.DelMemberAddressResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String delMemberAddress(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1);

    /**
     * arg0 is a boxed java.lang.Long, so a Java caller can pass null here, which an int parameter
     * elsewhere cannot hold; the three Strings follow as arg1 to arg3. The signature matches
     * addConsigneeInfoByUserIDSelect and addConsigneeInfoByUserIDString exactly, so only the
     * operation name picks which server operation runs.
     */
    @WebMethod(operationName = "addConsigneeInfoByUserID")
    @RequestWrapper(localName = "addConsigneeInfoByUserID", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddConsigneeInfoByUserID")
    @ResponseWrapper(localName = "addConsigneeInfoByUserIDResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddConsigneeInfoByUserIDResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String addConsigneeInfoByUserID(@WebParam(name = "arg0", targetNamespace = "") java.lang.Long arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2, @WebParam(name = "arg3", targetNamespace = "") java.lang.String arg3);

    /**
     * Takes one primitive int, so the request always carries a numeric arg0 and a Java caller
     * cannot express an absent value. The operation and wrapper names are used exactly as spelled;
     * changing them would stop the request from matching the server's serchGoodsCategoryInfo
     * operation.
     */
    @WebMethod(operationName = "serchGoodsCategoryInfo")
    @RequestWrapper(localName = "serchGoodsCategoryInfo", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SerchGoodsCategoryInfo")
    @ResponseWrapper(localName = "serchGoodsCategoryInfoResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SerchGoodsCategoryInfoResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String serchGoodsCategoryInfo(@WebParam(name = "arg0", targetNamespace = "") int arg0);

    /**
     * Has no parameters, so the getCloseShopInfo request wrapper is sent with no child elements.
     * The wrapper class is still named because wrapped style always puts an element around the
     * body.
     */
    @WebMethod(operationName = "getCloseShopInfo")
    @RequestWrapper(localName = "getCloseShopInfo", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetCloseShopInfo")
    @ResponseWrapper(localName = "getCloseShopInfoResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetCloseShopInfoResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getCloseShopInfo();

    /**
     * Both arguments are primitive ints sent as arg0 then arg1. Since they share a type, swapping
     * them at a call site compiles without complaint and only changes which element each value
     * lands in.
     */
    @WebMethod(operationName = "confirmRogOrder")
    @RequestWrapper(localName = "confirmRogOrder", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.ConfirmRogOrder")
    @ResponseWrapper(localName = "confirmRogOrderResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.ConfirmRogOrderResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String confirmRogOrder(@WebParam(name = "arg0", targetNamespace = "") int arg0, @WebParam(name = "arg1", targetNamespace = "") int arg1);

    /**
     * Mixes types in a fixed order: int arg0, three Strings arg1 to arg3, then int arg4. Elements
     * are bound by the WebParam names, so reordering the Java parameters together with their
     * annotations keeps the wire format but silently shifts every positional caller.
     */
    @WebMethod(operationName = "addReturnsOrder")
    @RequestWrapper(localName = "addReturnsOrder", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddReturnsOrder")
    @ResponseWrapper(localName = "addReturnsOrderResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddReturnsOrderResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String addReturnsOrder(@WebParam(name = "arg0", targetNamespace = "") int arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2, @WebParam(name = "arg3", targetNamespace = "") java.lang.String arg3, @WebParam(name = "arg4", targetNamespace = "") int arg4);

    /**
     * Takes a Long arg0, a String arg1 and three ints arg2 to arg4. It has the same length as
     * addNewOrderByUserIdAndAddress and differs only in arg2, an int here and a String there, so a
     * call cannot be moved between the two without changing that argument.
     */
    @WebMethod(operationName = "addNewOrderByUserId")
    @RequestWrapper(localName = "addNewOrderByUserId", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddNewOrderByUserId")
    @ResponseWrapper(localName = "addNewOrderByUserIdResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddNewOrderByUserIdResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String addNewOrderByUserId(@WebParam(name = "arg0", targetNamespace = "") java.lang.Long arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") int arg2, @WebParam(name = "arg3", targetNamespace = "") int arg3, @WebParam(name = "arg4", targetNamespace = "") int arg4);

    /**
     * All six arguments are Strings, arg0 to arg5, so nothing in the types guards their order; a
     * caller that shifts one value by a position still compiles and sends it under the wrong
     * element name.
     */
    @WebMethod(operationName = "editUserInfoByID")
    @RequestWrapper(localName = "editUserInfoByID", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.EditUserInfoByID")
    @ResponseWrapper(localName = "editUserInfoByIDResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.EditUserInfoByIDResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String editUserInfoByID(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2, @WebParam(name = "arg3", targetNamespace = "") java.lang.String arg3, @WebParam(name = "arg4", targetNamespace = "") java.lang.String arg4, @WebParam(name = "arg5", targetNamespace = "") java.lang.String arg5);

    /**
     * Sends one int as arg0 and returns the return element as a String. getRegionsList,
     * serchGoodsCategoryInfo, getOrderItemsByOrderID and getReturnsOrderList share this single-int
     * shape, so only the operation name separates them.
     */
    @WebMethod(operationName = "getCityList")
    @RequestWrapper(localName = "getCityList", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetCityList")
    @ResponseWrapper(localName = "getCityListResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetCityListResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getCityList(@WebParam(name = "arg0", targetNamespace = "") int arg0);

    /**
     * Takes no arguments; like getCloseShopInfo, getPaymentList, getIndexAdvertisingInfo and
     * getSippingList, its request is an empty wrapper element. The name is used as spelled because
     * it is also the wire name.
     */
    @WebMethod(operationName = "getProviceList")
    @RequestWrapper(localName = "getProviceList", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetProviceList")
    @ResponseWrapper(localName = "getProviceListResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetProviceListResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getProviceList();

    /**
     * Takes a Long arg0, Strings arg1 and arg2, and ints arg3 and arg4. Because arg0 is boxed it
     * may be null in Java, whereas arg3 and arg4, being primitive, always carry a number such as
     * 0.
     */
    @WebMethod(operationName = "addNewOrderByUserIdAndAddress")
    @RequestWrapper(localName = "addNewOrderByUserIdAndAddress", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddNewOrderByUserIdAndAddress")
    @ResponseWrapper(localName = "addNewOrderByUserIdAndAddressResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddNewOrderByUserIdAndAddressResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String addNewOrderByUserIdAndAddress(@WebParam(name = "arg0", targetNamespace = "") java.lang.Long arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2, @WebParam(name = "arg3", targetNamespace = "") int arg3, @WebParam(name = "arg4", targetNamespace = "") int arg4);

    /**
     * Three ints arg0 to arg2 in order. The interface gives them no names beyond position, so call
     * sites must keep the order shown, and the compiler cannot catch a shifted value.
     */
    @WebMethod(operationName = "getOrdersCanBeReturned")
    @RequestWrapper(localName = "getOrdersCanBeReturned", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetOrdersCanBeReturned")
    @ResponseWrapper(localName = "getOrdersCanBeReturnedResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetOrdersCanBeReturnedResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getOrdersCanBeReturned(@WebParam(name = "arg0", targetNamespace = "") int arg0, @WebParam(name = "arg1", targetNamespace = "") int arg1, @WebParam(name = "arg2", targetNamespace = "") int arg2);

    /**
     * Identical in parameter types and order to addConsigneeInfoByUserID. The distinct
     * operationName and request and response wrapper names are what route it to its own operation,
     * so copying annotations between the two would make them the same operation on the wire.
     */
    @WebMethod(operationName = "addConsigneeInfoByUserIDSelect")
    @RequestWrapper(localName = "addConsigneeInfoByUserIDSelect", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddConsigneeInfoByUserIDSelect")
    @ResponseWrapper(localName = "addConsigneeInfoByUserIDSelectResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddConsigneeInfoByUserIDSelectResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String addConsigneeInfoByUserIDSelect(@WebParam(name = "arg0", targetNamespace = "") java.lang.Long arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2, @WebParam(name = "arg3", targetNamespace = "") java.lang.String arg3);

    /**
     * Third member of the same shape of one Long plus three Strings. arg0 is a java.lang.Long here
     * too, so callers holding the value as text must parse it before calling.
     */
    @WebMethod(operationName = "addConsigneeInfoByUserIDString")
    @RequestWrapper(localName = "addConsigneeInfoByUserIDString", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddConsigneeInfoByUserIDString")
    @ResponseWrapper(localName = "addConsigneeInfoByUserIDStringResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddConsigneeInfoByUserIDStringResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String addConsigneeInfoByUserIDString(@WebParam(name = "arg0", targetNamespace = "") java.lang.Long arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2, @WebParam(name = "arg3", targetNamespace = "") java.lang.String arg3);

    /**
     * Takes a String arg0 followed by ints arg1 and arg2. getCounselingInfo has the same String,
     * int, int shape, so a call meant for one compiles against the other.
     */
    @WebMethod(operationName = "getGoodsCommends")
    @RequestWrapper(localName = "getGoodsCommends", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetGoodsCommends")
    @ResponseWrapper(localName = "getGoodsCommendsResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetGoodsCommendsResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getGoodsCommends(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") int arg1, @WebParam(name = "arg2", targetNamespace = "") int arg2);

    /**
     * Three String arguments, sent as text even if they hold numbers, so any numeric value must be
     * formatted by the caller. addCancelOrder and sendbackOrExchangeGoods share this all-String,
     * three-argument shape.
     */
    @WebMethod(operationName = "getIndexPageGoodsList")
    @RequestWrapper(localName = "getIndexPageGoodsList", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetIndexPageGoodsList")
    @ResponseWrapper(localName = "getIndexPageGoodsListResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetIndexPageGoodsListResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getIndexPageGoodsList(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2);

    /**
     * Five String arguments, arg0 to arg4, all of one type. Their order is kept only by position
     * at the call site and by the WebParam names on the wire.
     */
    @WebMethod(operationName = "modifyMemberAddress")
    @RequestWrapper(localName = "modifyMemberAddress", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.ModifyMemberAddress")
    @ResponseWrapper(localName = "modifyMemberAddressResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.ModifyMemberAddressResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String modifyMemberAddress(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2, @WebParam(name = "arg3", targetNamespace = "") java.lang.String arg3, @WebParam(name = "arg4", targetNamespace = "") java.lang.String arg4);

    /**
     * Takes String arg0, ints arg1 and arg2, String arg3 and int arg4. The alternating types mean
     * a misplaced String or int fails at compile time, but the adjacent ints arg1 and arg2 can
     * still be swapped unnoticed.
     */
    @WebMethod(operationName = "serchGoodsByKeyWords")
    @RequestWrapper(localName = "serchGoodsByKeyWords", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SerchGoodsByKeyWords")
    @ResponseWrapper(localName = "serchGoodsByKeyWordsResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SerchGoodsByKeyWordsResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String serchGoodsByKeyWords(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") int arg1, @WebParam(name = "arg2", targetNamespace = "") int arg2, @WebParam(name = "arg3", targetNamespace = "") java.lang.String arg3, @WebParam(name = "arg4", targetNamespace = "") int arg4);

    /**
     * The Java method is userRegister, but operationName and both wrapper local names keep the
     * capitalised UserRegister, with the response element UserRegisterResponse. Renaming the Java
     * method does not change the wire; changing these strings does.
     */
    @WebMethod(operationName = "UserRegister")
    @RequestWrapper(localName = "UserRegister", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.UserRegister")
    @ResponseWrapper(localName = "UserRegisterResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.UserRegisterResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String userRegister(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1);

    /**
     * No arguments. The whole result arrives as the single String in the return element, so any
     * list it holds is encoded in that text rather than as repeated XML elements.
     */
    @WebMethod(operationName = "getPaymentList")
    @RequestWrapper(localName = "getPaymentList", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetPaymentList")
    @ResponseWrapper(localName = "getPaymentListResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetPaymentListResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getPaymentList();

    /**
     * Takes int arg0 then Strings arg1 and arg2. publicationCounseling has the same int, String,
     * String shape, so the compiler cannot tell a call meant for one from the other.
     */
    @WebMethod(operationName = "saveReceiptInfo")
    @RequestWrapper(localName = "saveReceiptInfo", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SaveReceiptInfo")
    @ResponseWrapper(localName = "saveReceiptInfoResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SaveReceiptInfoResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String saveReceiptInfo(@WebParam(name = "arg0", targetNamespace = "") int arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2);

    /**
     * Four ints, arg0 to arg3, the longest all-int parameter list here. Every position needs a
     * value, and since they share a type the compiler cannot catch a shifted argument.
     */
    @WebMethod(operationName = "getOrderHistoryList")
    @RequestWrapper(localName = "getOrderHistoryList", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetOrderHistoryList")
    @ResponseWrapper(localName = "getOrderHistoryListResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetOrderHistoryListResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getOrderHistoryList(@WebParam(name = "arg0", targetNamespace = "") int arg0, @WebParam(name = "arg1", targetNamespace = "") int arg1, @WebParam(name = "arg2", targetNamespace = "") int arg2, @WebParam(name = "arg3", targetNamespace = "") int arg3);

    /**
     * Takes a single String arg0. getProductInfoByCode, sendbackOrExchangeGoodsRecordInfo,
     * showOrder, getUserInfoByID and getCatCatigeryList have this same one-String form.
     */
    @WebMethod(operationName = "getGoodGrade")
    @RequestWrapper(localName = "getGoodGrade", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetGoodGrade")
    @ResponseWrapper(localName = "getGoodGradeResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetGoodGradeResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getGoodGrade(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0);

    /**
     * Two String arguments, the same shape as delMemberAddress, userRegister and userLogin, so the
     * operation name alone decides which server operation runs.
     */
    @WebMethod(operationName = "smsSend")
    @RequestWrapper(localName = "smsSend", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SmsSend")
    @ResponseWrapper(localName = "smsSendResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SmsSendResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String smsSend(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1);

    /**
     * One String arg0 inside the sendbackOrExchangeGoodsRecordInfo wrapper. It is a separate
     * operation from sendbackOrExchangeGoods, which takes three Strings, and its wrapper names
     * must be kept apart from that one's.
     */
    @WebMethod(operationName = "sendbackOrExchangeGoodsRecordInfo")
    @RequestWrapper(localName = "sendbackOrExchangeGoodsRecordInfo", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SendbackOrExchangeGoodsRecordInfo")
    @ResponseWrapper(localName = "sendbackOrExchangeGoodsRecordInfoResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SendbackOrExchangeGoodsRecordInfoResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String sendbackOrExchangeGoodsRecordInfo(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0);

    /**
     * Takes ints arg0 and arg1 then String arg2. Unlike showOrder, which takes one String, the
     * first two values here are primitives and cannot be null in Java.
     */
    @WebMethod(operationName = "replyShowOrder")
    @RequestWrapper(localName = "replyShowOrder", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.ReplyShowOrder")
    @ResponseWrapper(localName = "replyShowOrderResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.ReplyShowOrderResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String replyShowOrder(@WebParam(name = "arg0", targetNamespace = "") int arg0, @WebParam(name = "arg1", targetNamespace = "") int arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2);

    /**
     * One int arg0. The result String in the return element is passed back as is, with no typed
     * structure for its contents.
     */
    @WebMethod(operationName = "getOrderItemsByOrderID")
    @RequestWrapper(localName = "getOrderItemsByOrderID", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetOrderItemsByOrderID")
    @ResponseWrapper(localName = "getOrderItemsByOrderIDResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetOrderItemsByOrderIDResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getOrderItemsByOrderID(@WebParam(name = "arg0", targetNamespace = "") int arg0);

    /**
     * Three Strings arg0 to arg2. All values cross the wire as text, so numeric values must be
     * turned into Strings by the caller.
     */
    @WebMethod(operationName = "addCancelOrder")
    @RequestWrapper(localName = "addCancelOrder", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddCancelOrder")
    @ResponseWrapper(localName = "addCancelOrderResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.AddCancelOrderResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String addCancelOrder(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2);

    /**
     * Takes only a java.lang.Long arg0, the same type as the first argument of the
     * addConsigneeInfoByUserID operations, whereas getUserInfoByID and getOrderInfoByUserID take
     * their first argument as a String.
     */
    @WebMethod(operationName = "getConsigneeInfoByUserID")
    @RequestWrapper(localName = "getConsigneeInfoByUserID", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetConsigneeInfoByUserID")
    @ResponseWrapper(localName = "getConsigneeInfoByUserIDResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetConsigneeInfoByUserIDResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getConsigneeInfoByUserID(@WebParam(name = "arg0", targetNamespace = "") java.lang.Long arg0);

    /**
     * The Java name is publicationCounseling, but the wire name is PublicationCounseling with a
     * capital P in operationName and both wrappers, and the service matches the capitalised form.
     */
    @WebMethod(operationName = "PublicationCounseling")
    @RequestWrapper(localName = "PublicationCounseling", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.PublicationCounseling")
    @ResponseWrapper(localName = "PublicationCounselingResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.PublicationCounselingResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String publicationCounseling(@WebParam(name = "arg0", targetNamespace = "") int arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2);

    /**
     * Takes String arg0 and int arg1. The int is primitive, so a caller must always supply a
     * number for it.
     */
    @WebMethod(operationName = "getRecommendGoodsAtThisMoment")
    @RequestWrapper(localName = "getRecommendGoodsAtThisMoment", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetRecommendGoodsAtThisMoment")
    @ResponseWrapper(localName = "getRecommendGoodsAtThisMomentResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetRecommendGoodsAtThisMomentResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getRecommendGoodsAtThisMoment(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") int arg1);

    /**
     * Takes a Long arg0 followed by ints arg1 and arg2. The boxed first argument accepts null in
     * Java, while the two ints cannot.
     */
    @WebMethod(operationName = "getShoppingCarList")
    @RequestWrapper(localName = "getShoppingCarList", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetShoppingCarList")
    @ResponseWrapper(localName = "getShoppingCarListResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetShoppingCarListResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getShoppingCarList(@WebParam(name = "arg0", targetNamespace = "") java.lang.Long arg0, @WebParam(name = "arg1", targetNamespace = "") int arg1, @WebParam(name = "arg2", targetNamespace = "") int arg2);

    /**
     * Takes String arg0 then three ints arg1 to arg3. arg0 is a String here but a Long in
     * getConsigneeInfoByUserID, so a caller reusing one value for both must convert it between the
     * two types.
     */
    @WebMethod(operationName = "getOrderInfoByUserID")
    @RequestWrapper(localName = "getOrderInfoByUserID", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetOrderInfoByUserID")
    @ResponseWrapper(localName = "getOrderInfoByUserIDResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetOrderInfoByUserIDResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getOrderInfoByUserID(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") int arg1, @WebParam(name = "arg2", targetNamespace = "") int arg2, @WebParam(name = "arg3", targetNamespace = "") int arg3);

    /**
     * One int arg0, the same single-int form as getCityList. The operation and wrapper names must
     * stay distinct so that requests for the two are not routed to the same server operation.
     */
    @WebMethod(operationName = "getRegionsList")
    @RequestWrapper(localName = "getRegionsList", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetRegionsList")
    @ResponseWrapper(localName = "getRegionsListResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetRegionsListResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getRegionsList(@WebParam(name = "arg0", targetNamespace = "") int arg0);

    /**
     * Takes String arg0 and ints arg1 and arg2, the same shape as getGoodsCommends. The adjacent
     * ints can be swapped at the call site without a compile error.
     */
    @WebMethod(operationName = "getCounselingInfo")
    @RequestWrapper(localName = "getCounselingInfo", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetCounselingInfo")
    @ResponseWrapper(localName = "getCounselingInfoResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetCounselingInfoResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getCounselingInfo(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") int arg1, @WebParam(name = "arg2", targetNamespace = "") int arg2);

    /**
     * A single String arg0 whose wrapper is showOrder. replyShowOrder is its own operation with a
     * different parameter list, so neither can stand in for the other.
     */
    @WebMethod(operationName = "showOrder")
    @RequestWrapper(localName = "showOrder", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.ShowOrder")
    @ResponseWrapper(localName = "showOrderResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.ShowOrderResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String showOrder(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0);

    /**
     * One String arg0 sent inside the getUserInfoByID wrapper. The result element is named return
     * with an empty namespace, so it appears unqualified in the response.
     */
    @WebMethod(operationName = "getUserInfoByID")
    @RequestWrapper(localName = "getUserInfoByID", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetUserInfoByID")
    @ResponseWrapper(localName = "getUserInfoByIDResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetUserInfoByIDResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getUserInfoByID(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0);

    /**
     * Three Strings arg0 to arg2. sendbackOrExchangeGoodsRecordInfo shares the name prefix but
     * takes a single String and has its own wrapper classes.
     */
    @WebMethod(operationName = "sendbackOrExchangeGoods")
    @RequestWrapper(localName = "sendbackOrExchangeGoods", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SendbackOrExchangeGoods")
    @ResponseWrapper(localName = "sendbackOrExchangeGoodsResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SendbackOrExchangeGoodsResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String sendbackOrExchangeGoods(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2);

    /**
     * Takes int arg0, int arg1 then String arg2. This operation is spelled search, unlike
     * serchGoodsByKeyWords, serchCategoryGoods and serchGoodsCategoryInfo; each wire name is fixed
     * as written, and changing any spelling breaks the match.
     */
    @WebMethod(operationName = "searchGoodsList")
    @RequestWrapper(localName = "searchGoodsList", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SearchGoodsList")
    @ResponseWrapper(localName = "searchGoodsListResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SearchGoodsListResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String searchGoodsList(@WebParam(name = "arg0", targetNamespace = "") int arg0, @WebParam(name = "arg1", targetNamespace = "") int arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2);

    /**
     * The Java name is userLogin and the wire name UserLogin, with two Strings arg0 and arg1. As
     * with userRegister, the capitalised operation and wrapper names are what the service matches.
     */
    @WebMethod(operationName = "UserLogin")
    @RequestWrapper(localName = "UserLogin", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.UserLogin")
    @ResponseWrapper(localName = "UserLoginResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.UserLoginResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String userLogin(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1);

    /**
     * No arguments. The request wrapper is empty, and the single String result comes back in the
     * return element.
     */
    @WebMethod(operationName = "getIndexAdvertisingInfo")
    @RequestWrapper(localName = "getIndexAdvertisingInfo", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetIndexAdvertisingInfo")
    @ResponseWrapper(localName = "getIndexAdvertisingInfoResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetIndexAdvertisingInfoResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getIndexAdvertisingInfo();

    /**
     * Three Strings arg0 to arg2 then int arg3. Only the last position has a different type, so
     * mixing up the first three still compiles.
     */
    @WebMethod(operationName = "serchCategoryGoods")
    @RequestWrapper(localName = "serchCategoryGoods", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SerchCategoryGoods")
    @ResponseWrapper(localName = "serchCategoryGoodsResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.SerchCategoryGoodsResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String serchCategoryGoods(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0, @WebParam(name = "arg1", targetNamespace = "") java.lang.String arg1, @WebParam(name = "arg2", targetNamespace = "") java.lang.String arg2, @WebParam(name = "arg3", targetNamespace = "") int arg3);

    /**
     * Two ints arg0 and arg1, the same shape as confirmRogOrder. The two differ on the wire only
     * by their operation and wrapper names.
     */
    @WebMethod(operationName = "thawOrder")
    @RequestWrapper(localName = "thawOrder", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.ThawOrder")
    @ResponseWrapper(localName = "thawOrderResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.ThawOrderResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String thawOrder(@WebParam(name = "arg0", targetNamespace = "") int arg0, @WebParam(name = "arg1", targetNamespace = "") int arg1);

    /**
     * A single String arg0, so a code value is sent as text exactly as the caller gives it,
     * leading zeros included.
     */
    @WebMethod(operationName = "getProductInfoByCode")
    @RequestWrapper(localName = "getProductInfoByCode", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetProductInfoByCode")
    @ResponseWrapper(localName = "getProductInfoByCodeResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetProductInfoByCodeResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getProductInfoByCode(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0);

    /**
     * No arguments. getSippingList is also the wire name and is used as spelled, so a call reaches
     * the server only under that exact name.
     */
    @WebMethod(operationName = "getSippingList")
    @RequestWrapper(localName = "getSippingList", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetSippingList")
    @ResponseWrapper(localName = "getSippingListResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetSippingListResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getSippingList();

    /**
     * Takes a String arg0, unlike the int taken by getCityList and getRegionsList, and returns the
     * result String from the return element.
     */
    @WebMethod(operationName = "getCatCatigeryList")
    @RequestWrapper(localName = "getCatCatigeryList", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetCatCatigeryList")
    @ResponseWrapper(localName = "getCatCatigeryListResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetCatCatigeryListResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getCatCatigeryList(@WebParam(name = "arg0", targetNamespace = "") java.lang.String arg0);

    /**
     * One int arg0. Its result, like that of every other operation here, is a plain String that
     * the caller must interpret itself.
     */
    @WebMethod(operationName = "getReturnsOrderList")
    @RequestWrapper(localName = "getReturnsOrderList", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetReturnsOrderList")
    @ResponseWrapper(localName = "getReturnsOrderListResponse", targetNamespace = "http://ws.shop.app.enation.com/", className = "com.ws.mamiselected.GetReturnsOrderListResponse")
    @WebResult(name = "return", targetNamespace = "")
    public java.lang.String getReturnsOrderList(@WebParam(name = "arg0", targetNamespace = "") int arg0);
}

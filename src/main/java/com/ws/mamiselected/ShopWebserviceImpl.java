/*
 * Implements the shop's SOAP endpoint. Every operation takes its call's arguments, records them,
 * and answers with an empty string. The @WebService attributes bind this class to the
 * ShopWebservice interface and to the service and port names that ShopWebserviceService looks up
 * on the client side. ShopWebservice_ShopWebservicePort_Server publishes an instance of it. Each
 * method logs its operation name through the one shared static logger, then writes its arguments
 * to standard output in parameter order. Nothing else is stored, so calls don't depend on one
 * another or on the order they arrive in.
 */
package com.ws.mamiselected;

import java.util.logging.Logger;

import javax.jws.WebService;

/**
 * serviceName, portName and targetNamespace must stay equal to the SERVICE and ShopWebservicePort
 * QNames in ShopWebserviceService. endpointInterface makes the ShopWebservice interface the
 * published contract, so a public method added here but not declared there is not exposed as an
 * operation.
 */
@WebService(
                      serviceName = "ShopWebserviceService",
                      portName = "ShopWebservicePort",
                      targetNamespace = "http://ws.shop.app.enation.com/",
                      endpointInterface = "com.ws.mamiselected.ShopWebservice")
                      
public class ShopWebserviceImpl implements ShopWebservice {

    /**
     * The logger is named after this class's full name and is static, so one instance serves every
     * request thread; java.util.logging.Logger is safe to use from many threads at once.
     */
    private static final Logger LOG = Logger.getLogger(ShopWebserviceImpl.class.getName());

    /**
     * Every operation follows one pattern: log, print each argument (passwords masked) to standard output in order,
     * then return an empty string. The result is never null, whatever the input.
     */
    @Override
    public java.lang.String delMemberAddress(java.lang.String arg0,java.lang.String arg1) { 
        // With the default java.util.logging setup, the console handler writes this line to
        // standard error while the println calls below write to standard output, so on a shared
        // console the two can appear out of order.
        LOG.info("Executing operation delMemberAddress");
	// println on a null String prints the text null, so an omitted argument and the literal string
	// "null" look the same. No label is printed, so only the line's position shows which argument
	// a value belongs to.
	System.out.println(arg0);
	System.out.println(arg1);
        // The result is the same empty literal for any input. For example, delMemberAddress("a",
        // "b") prints a, then b, and returns a string of length 0.
        java.lang.String _return = "";
        return _return;
    }

    /**
     * arg0 is a boxed Long and goes through println(Object), which uses String.valueOf. So 42L
     * prints as 42, and a null prints as null instead of throwing.
     */
    @Override
    public java.lang.String addConsigneeInfoByUserID(java.lang.Long arg0,java.lang.String arg1,java.lang.String arg2,java.lang.String arg3) { 
        LOG.info("Executing operation addConsigneeInfoByUserID");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
	System.out.println(arg3);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * A primitive int can't be null, so this line always prints a number.
     */
    @Override
    public java.lang.String serchGoodsCategoryInfo(int arg0) { 
        LOG.info("Executing operation serchGoodsCategoryInfo");
	System.out.println(arg0);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * This takes no arguments, so the log line is its only output before it returns.
     * getProviceList, getPaymentList, getIndexAdvertisingInfo and getSippingList behave the same
     * way.
     */
    @Override
    public java.lang.String getCloseShopInfo() { 
        LOG.info("Executing operation getCloseShopInfo");
        java.lang.String _return = "";
        return _return;
    }

    /**
     * The two ints print on two lines in parameter order: confirmRogOrder(7, 3) prints 7 then 3,
     * and swapping them in the call swaps the lines.
     */
    @Override
    public java.lang.String confirmRogOrder(int arg0,int arg1) { 
        LOG.info("Executing operation confirmRogOrder");
	System.out.println(arg0);
	System.out.println(arg1);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * Mixed int and String parameters print in declaration order, five lines in all; a null arg1,
     * arg2 or arg3 shows as null.
     */
    @Override
    public java.lang.String addReturnsOrder(int arg0,java.lang.String arg1,java.lang.String arg2,java.lang.String arg3,int arg4) { 
        LOG.info("Executing operation addReturnsOrder");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
	System.out.println(arg3);
	System.out.println(arg4);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * arg0 (Long) and arg1 (String) may print null, while arg2 to arg4 are primitives and always
     * print a number.
     */
    @Override
    public java.lang.String addNewOrderByUserId(java.lang.Long arg0,java.lang.String arg1,int arg2,int arg3,int arg4) { 
        LOG.info("Executing operation addNewOrderByUserId");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
	System.out.println(arg3);
	System.out.println(arg4);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * Six String parameters give six lines, and each prints null when absent.
     */
    @Override
    public java.lang.String editUserInfoByID(java.lang.String arg0,java.lang.String arg1,java.lang.String arg2,java.lang.String arg3,java.lang.String arg4,java.lang.String arg5) { 
        LOG.info("Executing operation editUserInfoByID");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
	System.out.println(arg3);
	System.out.println(arg4);
	System.out.println(arg5);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getCityList(int arg0) { 
        LOG.info("Executing operation getCityList");
	System.out.println(arg0);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getProviceList() { 
        LOG.info("Executing operation getProviceList");
        java.lang.String _return = "";
        return _return;
    }

    /**
     * This differs from addNewOrderByUserId only by an extra String before the three ints; the
     * output is five lines either way.
     */
    @Override
    public java.lang.String addNewOrderByUserIdAndAddress(java.lang.Long arg0,java.lang.String arg1,java.lang.String arg2,int arg3,int arg4) { 
        LOG.info("Executing operation addNewOrderByUserIdAndAddress");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
	System.out.println(arg3);
	System.out.println(arg4);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getOrdersCanBeReturned(int arg0,int arg1,int arg2) { 
        LOG.info("Executing operation getOrdersCanBeReturned");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * Its signature and body match addConsigneeInfoByUserID and addConsigneeInfoByUserIDString, so
     * all three write identical standard output for equal arguments. Only the logged operation
     * name tells them apart.
     */
    @Override
    public java.lang.String addConsigneeInfoByUserIDSelect(java.lang.Long arg0,java.lang.String arg1,java.lang.String arg2,java.lang.String arg3) { 
        LOG.info("Executing operation addConsigneeInfoByUserIDSelect");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
	System.out.println(arg3);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String addConsigneeInfoByUserIDString(java.lang.Long arg0,java.lang.String arg1,java.lang.String arg2,java.lang.String arg3) { 
        LOG.info("Executing operation addConsigneeInfoByUserIDString");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
	System.out.println(arg3);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getGoodsCommends(java.lang.String arg0,int arg1,int arg2) { 
        LOG.info("Executing operation getGoodsCommends");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getIndexPageGoodsList(java.lang.String arg0,java.lang.String arg1,java.lang.String arg2) { 
        LOG.info("Executing operation getIndexPageGoodsList");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String modifyMemberAddress(java.lang.String arg0,java.lang.String arg1,java.lang.String arg2,java.lang.String arg3,java.lang.String arg4) { 
        LOG.info("Executing operation modifyMemberAddress");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
	System.out.println(arg3);
	System.out.println(arg4);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * The parameter order String, int, int, String, int matches the arg0 to arg4 elements of the
     * SerchGoodsByKeyWords wrapper type, and the lines print in that order.
     */
    @Override
    public java.lang.String serchGoodsByKeyWords(java.lang.String arg0,int arg1,int arg2,java.lang.String arg3,int arg4) { 
        LOG.info("Executing operation serchGoodsByKeyWords");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
	System.out.println(arg3);
	System.out.println(arg4);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String userRegister(java.lang.String arg0,java.lang.String arg1) { 
        LOG.info("Executing operation userRegister");
	System.out.println(arg0);
	// The ternary yields a String, so a null still prints as null, while any non-null value, even
	// an empty string, prints as eight asterisks. For example, "ab" and "abcdefghij" both print
	// ********, so neither the content nor the length reaches the output.
	System.out.println(arg1 == null ? null : "********");
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getPaymentList() { 
        LOG.info("Executing operation getPaymentList");
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String saveReceiptInfo(int arg0,java.lang.String arg1,java.lang.String arg2) { 
        LOG.info("Executing operation saveReceiptInfo");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getOrderHistoryList(int arg0,int arg1,int arg2,int arg3) { 
        LOG.info("Executing operation getOrderHistoryList");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
	System.out.println(arg3);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getGoodGrade(java.lang.String arg0) { 
        LOG.info("Executing operation getGoodGrade");
	System.out.println(arg0);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * Both arguments print as given, unlike arg1 of userRegister and userLogin.
     */
    @Override
    public java.lang.String smsSend(java.lang.String arg0,java.lang.String arg1) { 
        LOG.info("Executing operation smsSend");
	System.out.println(arg0);
	System.out.println(arg1);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * The single String matches the one optional arg0 element of the
     * SendbackOrExchangeGoodsRecordInfo wrapper, so a null prints as null.
     */
    @Override
    public java.lang.String sendbackOrExchangeGoodsRecordInfo(java.lang.String arg0) { 
        LOG.info("Executing operation sendbackOrExchangeGoodsRecordInfo");
	System.out.println(arg0);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * The argument order int, int, String matches the arg0, arg1 and arg2 elements of the
     * ReplyShowOrder wrapper type.
     */
    @Override
    public java.lang.String replyShowOrder(int arg0,int arg1,java.lang.String arg2) { 
        LOG.info("Executing operation replyShowOrder");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getOrderItemsByOrderID(int arg0) { 
        LOG.info("Executing operation getOrderItemsByOrderID");
	System.out.println(arg0);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String addCancelOrder(java.lang.String arg0,java.lang.String arg1,java.lang.String arg2) { 
        LOG.info("Executing operation addCancelOrder");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * Its single Long argument prints as null when absent, and the call still returns the empty
     * string.
     */
    @Override
    public java.lang.String getConsigneeInfoByUserID(java.lang.Long arg0) { 
        LOG.info("Executing operation getConsigneeInfoByUserID");
	System.out.println(arg0);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String publicationCounseling(int arg0,java.lang.String arg1,java.lang.String arg2) { 
        LOG.info("Executing operation publicationCounseling");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getRecommendGoodsAtThisMoment(java.lang.String arg0,int arg1) { 
        LOG.info("Executing operation getRecommendGoodsAtThisMoment");
	System.out.println(arg0);
	System.out.println(arg1);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getShoppingCarList(java.lang.Long arg0,int arg1,int arg2) { 
        LOG.info("Executing operation getShoppingCarList");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getOrderInfoByUserID(java.lang.String arg0,int arg1,int arg2,int arg3) { 
        LOG.info("Executing operation getOrderInfoByUserID");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
	System.out.println(arg3);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getRegionsList(int arg0) { 
        LOG.info("Executing operation getRegionsList");
	System.out.println(arg0);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getCounselingInfo(java.lang.String arg0,int arg1,int arg2) { 
        LOG.info("Executing operation getCounselingInfo");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * This takes a single String, matching the ShowOrder wrapper's one optional arg0 element.
     */
    @Override
    public java.lang.String showOrder(java.lang.String arg0) { 
        LOG.info("Executing operation showOrder");
	System.out.println(arg0);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getUserInfoByID(java.lang.String arg0) { 
        LOG.info("Executing operation getUserInfoByID");
	System.out.println(arg0);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String sendbackOrExchangeGoods(java.lang.String arg0,java.lang.String arg1,java.lang.String arg2) { 
        LOG.info("Executing operation sendbackOrExchangeGoods");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * Arguments print as int, int, String, the same order as the SearchGoodsList wrapper's
     * elements.
     */
    @Override
    public java.lang.String searchGoodsList(int arg0,int arg1,java.lang.String arg2) { 
        LOG.info("Executing operation searchGoodsList");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String userLogin(java.lang.String arg0,java.lang.String arg1) { 
        LOG.info("Executing operation userLogin");
	System.out.println(arg0);
	// arg1 is masked the same way as in userRegister: null prints as null, and anything else
	// prints as eight asterisks.
	System.out.println(arg1 == null ? null : "********");
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getIndexAdvertisingInfo() { 
        LOG.info("Executing operation getIndexAdvertisingInfo");
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String serchCategoryGoods(java.lang.String arg0,java.lang.String arg1,java.lang.String arg2,int arg3) { 
        LOG.info("Executing operation serchCategoryGoods");
	System.out.println(arg0);
	System.out.println(arg1);
	System.out.println(arg2);
	System.out.println(arg3);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * The two ints match the ThawOrder wrapper's arg0 and arg1, both required ints in its schema.
     */
    @Override
    public java.lang.String thawOrder(int arg0,int arg1) { 
        LOG.info("Executing operation thawOrder");
	System.out.println(arg0);
	System.out.println(arg1);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getProductInfoByCode(java.lang.String arg0) { 
        LOG.info("Executing operation getProductInfoByCode");
	System.out.println(arg0);
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getSippingList() { 
        LOG.info("Executing operation getSippingList");
        java.lang.String _return = "";
        return _return;
    }

    @Override
    public java.lang.String getCatCatigeryList(java.lang.String arg0) { 
        LOG.info("Executing operation getCatCatigeryList");
	System.out.println(arg0);
        java.lang.String _return = "";
        return _return;
    }

    /**
     * Like every method here, this one keeps no state between calls, so the order of calls never
     * matters.
     */
    @Override
    public java.lang.String getReturnsOrderList(int arg0) { 
        LOG.info("Executing operation getReturnsOrderList");
	System.out.println(arg0);
        java.lang.String _return = "";
        return _return;
    }

}

/*
 * Maps the XML element names of one namespace to the bean classes of this package, so that JAXB
 * can marshal and unmarshal those beans as named elements. Static QName constants hold the element
 * names. No-argument create methods return fresh, empty beans. One-argument overloads of the same
 * names, each marked with @XmlElementDecl, wrap a bean in a JAXBElement that carries the matching
 * QName. The class keeps no instance state, so its methods can be called in any order. Element
 * names appear as a base name and the same name with a Response suffix, such as smsSend and
 * smsSendResponse.
 */
package com.ws.mamiselected;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _GetReturnsOrderList_QNAME = new QName("http://ws.shop.app.enation.com/", "getReturnsOrderList");
    /**
     * The wrapper's QName decides which element name is written, not the bean class. If two
     * constants were swapped, such as this response name and the plain serchCategoryGoods name, a
     * SerchCategoryGoodsResponse bean would be marshalled under the request element name and would
     * no longer round-trip.
     */
    private static final QName _SerchCategoryGoodsResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "serchCategoryGoodsResponse");
    private static final QName _SendbackOrExchangeGoodsResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "sendbackOrExchangeGoodsResponse");
    private static final QName _GetProviceListResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getProviceListResponse");
    private static final QName _UserRegisterResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "UserRegisterResponse");
    private static final QName _AddReturnsOrder_QNAME = new QName("http://ws.shop.app.enation.com/", "addReturnsOrder");
    private static final QName _GetIndexAdvertisingInfo_QNAME = new QName("http://ws.shop.app.enation.com/", "getIndexAdvertisingInfo");
    private static final QName _SerchGoodsCategoryInfoResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "serchGoodsCategoryInfoResponse");
    /**
     * Three separate element names share the addConsigneeInfoByUserID stem: the plain one, one
     * ending in Select and one ending in String. Each has its own constant and its own bean class,
     * and they never match each other, because QName matching compares the whole local name rather
     * than a prefix.
     */
    private static final QName _AddConsigneeInfoByUserIDSelect_QNAME = new QName("http://ws.shop.app.enation.com/", "addConsigneeInfoByUserIDSelect");
    private static final QName _ShowOrder_QNAME = new QName("http://ws.shop.app.enation.com/", "showOrder");
    private static final QName _GetOrderItemsByOrderIDResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getOrderItemsByOrderIDResponse");
    private static final QName _EditUserInfoByIDResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "editUserInfoByIDResponse");
    private static final QName _SerchCategoryGoods_QNAME = new QName("http://ws.shop.app.enation.com/", "serchCategoryGoods");
    private static final QName _SmsSendResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "smsSendResponse");
    /**
     * QName objects are immutable. Each static constant is created once, when the class
     * initializes, and is then shared by every wrapper built from it. Sharing it across threads
     * therefore needs no locking.
     */
    private static final QName _SmsSend_QNAME = new QName("http://ws.shop.app.enation.com/", "smsSend");
    private static final QName _GetOrdersCanBeReturned_QNAME = new QName("http://ws.shop.app.enation.com/", "getOrdersCanBeReturned");
    private static final QName _DelMemberAddressResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "delMemberAddressResponse");
    private static final QName _SendbackOrExchangeGoodsRecordInfoResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "sendbackOrExchangeGoodsRecordInfoResponse");
    private static final QName _GetIndexPageGoodsListResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getIndexPageGoodsListResponse");
    private static final QName _AddConsigneeInfoByUserID_QNAME = new QName("http://ws.shop.app.enation.com/", "addConsigneeInfoByUserID");
    private static final QName _SearchGoodsListResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "searchGoodsListResponse");
    private static final QName _GetOrderHistoryListResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getOrderHistoryListResponse");
    /**
     * Local names must stay exactly as the XML spells them, character for character. Renaming the
     * Java constant is harmless, because only the string passed to the QName constructor ends up
     * in the marshalled XML.
     */
    private static final QName _GetCatCatigeryList_QNAME = new QName("http://ws.shop.app.enation.com/", "getCatCatigeryList");
    private static final QName _GetRegionsListResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getRegionsListResponse");
    private static final QName _GetPaymentListResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getPaymentListResponse");
    private static final QName _SerchGoodsCategoryInfo_QNAME = new QName("http://ws.shop.app.enation.com/", "serchGoodsCategoryInfo");
    private static final QName _GetUserInfoByIDResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getUserInfoByIDResponse");
    private static final QName _GetProductInfoByCode_QNAME = new QName("http://ws.shop.app.enation.com/", "getProductInfoByCode");
    private static final QName _GetRegionsList_QNAME = new QName("http://ws.shop.app.enation.com/", "getRegionsList");
    private static final QName _GetUserInfoByID_QNAME = new QName("http://ws.shop.app.enation.com/", "getUserInfoByID");
    private static final QName _GetRecommendGoodsAtThisMoment_QNAME = new QName("http://ws.shop.app.enation.com/", "getRecommendGoodsAtThisMoment");
    private static final QName _ModifyMemberAddress_QNAME = new QName("http://ws.shop.app.enation.com/", "modifyMemberAddress");
    private static final QName _GetShoppingCarListResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getShoppingCarListResponse");
    private static final QName _GetOrderItemsByOrderID_QNAME = new QName("http://ws.shop.app.enation.com/", "getOrderItemsByOrderID");
    private static final QName _ReplyShowOrderResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "replyShowOrderResponse");
    private static final QName _GetIndexAdvertisingInfoResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getIndexAdvertisingInfoResponse");
    private static final QName _GetGoodsCommendsResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getGoodsCommendsResponse");
    private static final QName _GetPaymentList_QNAME = new QName("http://ws.shop.app.enation.com/", "getPaymentList");
    private static final QName _AddCancelOrderResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "addCancelOrderResponse");
    private static final QName _ThawOrderResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "thawOrderResponse");
    private static final QName _SaveReceiptInfo_QNAME = new QName("http://ws.shop.app.enation.com/", "saveReceiptInfo");
    private static final QName _GetCloseShopInfoResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getCloseShopInfoResponse");
    private static final QName _AddConsigneeInfoByUserIDStringResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "addConsigneeInfoByUserIDStringResponse");
    private static final QName _GetSippingList_QNAME = new QName("http://ws.shop.app.enation.com/", "getSippingList");
    private static final QName _GetCounselingInfo_QNAME = new QName("http://ws.shop.app.enation.com/", "getCounselingInfo");
    private static final QName _ReplyShowOrder_QNAME = new QName("http://ws.shop.app.enation.com/", "replyShowOrder");
    private static final QName _AddCancelOrder_QNAME = new QName("http://ws.shop.app.enation.com/", "addCancelOrder");
    private static final QName _GetCityList_QNAME = new QName("http://ws.shop.app.enation.com/", "getCityList");
    private static final QName _AddConsigneeInfoByUserIDString_QNAME = new QName("http://ws.shop.app.enation.com/", "addConsigneeInfoByUserIDString");
    private static final QName _GetProviceList_QNAME = new QName("http://ws.shop.app.enation.com/", "getProviceList");
    private static final QName _GetOrderHistoryList_QNAME = new QName("http://ws.shop.app.enation.com/", "getOrderHistoryList");
    private static final QName _GetGoodsCommends_QNAME = new QName("http://ws.shop.app.enation.com/", "getGoodsCommends");
    private static final QName _GetOrderInfoByUserID_QNAME = new QName("http://ws.shop.app.enation.com/", "getOrderInfoByUserID");
    /**
     * This response name keeps the leading capital of its request name, UserLogin. Both halves of
     * the pair therefore differ in case from the lower-camel names around them, and neither should
     * be changed on its own.
     */
    private static final QName _UserLoginResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "UserLoginResponse");
    private static final QName _SaveReceiptInfoResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "saveReceiptInfoResponse");
    private static final QName _SendbackOrExchangeGoods_QNAME = new QName("http://ws.shop.app.enation.com/", "sendbackOrExchangeGoods");
    private static final QName _AddNewOrderByUserIdAndAddressResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "addNewOrderByUserIdAndAddressResponse");
    private static final QName _GetReturnsOrderListResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getReturnsOrderListResponse");
    private static final QName _SendbackOrExchangeGoodsRecordInfo_QNAME = new QName("http://ws.shop.app.enation.com/", "sendbackOrExchangeGoodsRecordInfo");
    /**
     * Its response constant, PublicationCounselingResponse, is declared further down. This
     * constant is referenced only from createPublicationCounseling(PublicationCounseling), so its
     * place in the block does not matter.
     */
    private static final QName _PublicationCounseling_QNAME = new QName("http://ws.shop.app.enation.com/", "PublicationCounseling");
    private static final QName _AddNewOrderByUserId_QNAME = new QName("http://ws.shop.app.enation.com/", "addNewOrderByUserId");
    private static final QName _ConfirmRogOrder_QNAME = new QName("http://ws.shop.app.enation.com/", "confirmRogOrder");
    private static final QName _AddNewOrderByUserIdResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "addNewOrderByUserIdResponse");
    private static final QName _GetIndexPageGoodsList_QNAME = new QName("http://ws.shop.app.enation.com/", "getIndexPageGoodsList");
    private static final QName _ThawOrder_QNAME = new QName("http://ws.shop.app.enation.com/", "thawOrder");
    /**
     * Static initializers run from top to bottom, but no constant here refers to another.
     * Reordering these field lines therefore changes no value, and each QName is ready before any
     * factory method can run.
     */
    private static final QName _UserLogin_QNAME = new QName("http://ws.shop.app.enation.com/", "UserLogin");
    private static final QName _GetRecommendGoodsAtThisMomentResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getRecommendGoodsAtThisMomentResponse");
    private static final QName _PublicationCounselingResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "PublicationCounselingResponse");
    private static final QName _AddNewOrderByUserIdAndAddress_QNAME = new QName("http://ws.shop.app.enation.com/", "addNewOrderByUserIdAndAddress");
    private static final QName _SerchGoodsByKeyWordsResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "serchGoodsByKeyWordsResponse");
    private static final QName _GetConsigneeInfoByUserIDResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getConsigneeInfoByUserIDResponse");
    private static final QName _EditUserInfoByID_QNAME = new QName("http://ws.shop.app.enation.com/", "editUserInfoByID");
    private static final QName _GetCloseShopInfo_QNAME = new QName("http://ws.shop.app.enation.com/", "getCloseShopInfo");
    private static final QName _ModifyMemberAddressResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "modifyMemberAddressResponse");
    private static final QName _SearchGoodsList_QNAME = new QName("http://ws.shop.app.enation.com/", "searchGoodsList");
    private static final QName _GetGoodGradeResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getGoodGradeResponse");
    private static final QName _AddConsigneeInfoByUserIDSelectResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "addConsigneeInfoByUserIDSelectResponse");
    private static final QName _GetOrdersCanBeReturnedResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getOrdersCanBeReturnedResponse");
    private static final QName _GetShoppingCarList_QNAME = new QName("http://ws.shop.app.enation.com/", "getShoppingCarList");
    private static final QName _GetCityListResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getCityListResponse");
    /**
     * The request name for this pair also starts with a capital U, matching UserRegisterResponse
     * near the top of the block. A sender that writes the lower-case form would produce an element
     * this registry does not declare.
     */
    private static final QName _UserRegister_QNAME = new QName("http://ws.shop.app.enation.com/", "UserRegister");
    private static final QName _DelMemberAddress_QNAME = new QName("http://ws.shop.app.enation.com/", "delMemberAddress");
    private static final QName _SerchGoodsByKeyWords_QNAME = new QName("http://ws.shop.app.enation.com/", "serchGoodsByKeyWords");
    private static final QName _GetProductInfoByCodeResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getProductInfoByCodeResponse");
    private static final QName _GetOrderInfoByUserIDResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getOrderInfoByUserIDResponse");
    private static final QName _AddReturnsOrderResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "addReturnsOrderResponse");
    private static final QName _GetSippingListResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getSippingListResponse");
    private static final QName _GetConsigneeInfoByUserID_QNAME = new QName("http://ws.shop.app.enation.com/", "getConsigneeInfoByUserID");
    private static final QName _GetCatCatigeryListResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getCatCatigeryListResponse");
    private static final QName _GetGoodGrade_QNAME = new QName("http://ws.shop.app.enation.com/", "getGoodGrade");
    private static final QName _ConfirmRogOrderResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "confirmRogOrderResponse");
    private static final QName _ShowOrderResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "showOrderResponse");
    private static final QName _GetCounselingInfoResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "getCounselingInfoResponse");
    /**
     * This is the last constant of the block. Adding an element takes three things: a constant
     * here, a no-argument creator for its bean, and an annotated wrapper factory that uses the
     * constant. The annotation name and the QName local name must be identical.
     */
    private static final QName _AddConsigneeInfoByUserIDResponse_QNAME = new QName("http://ws.shop.app.enation.com/", "addConsigneeInfoByUserIDResponse");

    public ObjectFactory() {
    }

    /**
     * Returns a new bean built with the class's own no-argument constructor. None of its fields
     * are populated, and the result is not tied to any element name. Pass it to the one-argument
     * overload of the same name when it must be written as a named top-level element.
     */
    public GetGoodsCommendsResponse createGetGoodsCommendsResponse() {
        return new GetGoodsCommendsResponse();
    }

    /**
     * Java tells these overloads apart only by their parameter lists. createGetPaymentList()
     * returns the bare bean, and createGetPaymentList(GetPaymentList) returns the named wrapper,
     * so the call without an argument never produces a JAXBElement.
     */
    public GetPaymentList createGetPaymentList() {
        return new GetPaymentList();
    }

    public AddCancelOrderResponse createAddCancelOrderResponse() {
        return new AddCancelOrderResponse();
    }

    public ThawOrderResponse createThawOrderResponse() {
        return new ThawOrderResponse();
    }

    public GetShoppingCarListResponse createGetShoppingCarListResponse() {
        return new GetShoppingCarListResponse();
    }

    /**
     * Each call returns a distinct object, so two messages built from two calls share no state. A
     * single returned bean should be reused only when the same field values are wanted in both
     * places.
     */
    public GetOrderItemsByOrderID createGetOrderItemsByOrderID() {
        return new GetOrderItemsByOrderID();
    }

    public ReplyShowOrderResponse createReplyShowOrderResponse() {
        return new ReplyShowOrderResponse();
    }

    public GetIndexAdvertisingInfoResponse createGetIndexAdvertisingInfoResponse() {
        return new GetIndexAdvertisingInfoResponse();
    }

    public GetSippingList createGetSippingList() {
        return new GetSippingList();
    }

    public GetCounselingInfo createGetCounselingInfo() {
        return new GetCounselingInfo();
    }

    public ReplyShowOrder createReplyShowOrder() {
        return new ReplyShowOrder();
    }

    public AddCancelOrder createAddCancelOrder() {
        return new AddCancelOrder();
    }

    public GetCityList createGetCityList() {
        return new GetCityList();
    }

    public SaveReceiptInfo createSaveReceiptInfo() {
        return new SaveReceiptInfo();
    }

    /**
     * Response beans are created here in exactly the same way as request beans. The factory does
     * not distinguish direction, so the Response suffix in the class name is the only sign of
     * which side of a pair a bean belongs to.
     */
    public AddConsigneeInfoByUserIDStringResponse createAddConsigneeInfoByUserIDStringResponse() {
        return new AddConsigneeInfoByUserIDStringResponse();
    }

    public GetCloseShopInfoResponse createGetCloseShopInfoResponse() {
        return new GetCloseShopInfoResponse();
    }

    public GetCatCatigeryList createGetCatCatigeryList() {
        return new GetCatCatigeryList();
    }

    public GetRegionsListResponse createGetRegionsListResponse() {
        return new GetRegionsListResponse();
    }

    public GetPaymentListResponse createGetPaymentListResponse() {
        return new GetPaymentListResponse();
    }

    public GetUserInfoByID createGetUserInfoByID() {
        return new GetUserInfoByID();
    }

    public GetRegionsList createGetRegionsList() {
        return new GetRegionsList();
    }

    public GetRecommendGoodsAtThisMoment createGetRecommendGoodsAtThisMoment() {
        return new GetRecommendGoodsAtThisMoment();
    }

    public ModifyMemberAddress createModifyMemberAddress() {
        return new ModifyMemberAddress();
    }

    public SerchGoodsCategoryInfo createSerchGoodsCategoryInfo() {
        return new SerchGoodsCategoryInfo();
    }

    public GetUserInfoByIDResponse createGetUserInfoByIDResponse() {
        return new GetUserInfoByIDResponse();
    }

    public GetProductInfoByCode createGetProductInfoByCode() {
        return new GetProductInfoByCode();
    }

    public SmsSendResponse createSmsSendResponse() {
        return new SmsSendResponse();
    }

    /**
     * The no-argument creators carry no annotation, so JAXB learns no element names from them. The
     * element mapping in this class lives in the annotated overloads further down.
     */
    public SmsSend createSmsSend() {
        return new SmsSend();
    }

    public GetOrdersCanBeReturned createGetOrdersCanBeReturned() {
        return new GetOrdersCanBeReturned();
    }

    public DelMemberAddressResponse createDelMemberAddressResponse() {
        return new DelMemberAddressResponse();
    }

    public SendbackOrExchangeGoodsRecordInfoResponse createSendbackOrExchangeGoodsRecordInfoResponse() {
        return new SendbackOrExchangeGoodsRecordInfoResponse();
    }

    public GetOrderItemsByOrderIDResponse createGetOrderItemsByOrderIDResponse() {
        return new GetOrderItemsByOrderIDResponse();
    }

    public EditUserInfoByIDResponse createEditUserInfoByIDResponse() {
        return new EditUserInfoByIDResponse();
    }

    public SerchCategoryGoods createSerchCategoryGoods() {
        return new SerchCategoryGoods();
    }

    public GetOrderHistoryListResponse createGetOrderHistoryListResponse() {
        return new GetOrderHistoryListResponse();
    }

    public GetIndexPageGoodsListResponse createGetIndexPageGoodsListResponse() {
        return new GetIndexPageGoodsListResponse();
    }

    public AddConsigneeInfoByUserID createAddConsigneeInfoByUserID() {
        return new AddConsigneeInfoByUserID();
    }

    public SearchGoodsListResponse createSearchGoodsListResponse() {
        return new SearchGoodsListResponse();
    }

    /**
     * Like every creator in this group, it does no validation and fills in no defaults. Whatever
     * the UserRegisterResponse constructor sets is all the returned object holds.
     */
    public UserRegisterResponse createUserRegisterResponse() {
        return new UserRegisterResponse();
    }

    public GetReturnsOrderList createGetReturnsOrderList() {
        return new GetReturnsOrderList();
    }

    public SerchCategoryGoodsResponse createSerchCategoryGoodsResponse() {
        return new SerchCategoryGoodsResponse();
    }

    public SendbackOrExchangeGoodsResponse createSendbackOrExchangeGoodsResponse() {
        return new SendbackOrExchangeGoodsResponse();
    }

    public GetProviceListResponse createGetProviceListResponse() {
        return new GetProviceListResponse();
    }

    public ShowOrder createShowOrder() {
        return new ShowOrder();
    }

    /**
     * This creator and the wrapper overload for addReturnsOrder are meant to be used together.
     * Build the bean here, set its fields, then pass it to createAddReturnsOrder(AddReturnsOrder)
     * to give it its element name.
     */
    public AddReturnsOrder createAddReturnsOrder() {
        return new AddReturnsOrder();
    }

    public GetIndexAdvertisingInfo createGetIndexAdvertisingInfo() {
        return new GetIndexAdvertisingInfo();
    }

    public SerchGoodsCategoryInfoResponse createSerchGoodsCategoryInfoResponse() {
        return new SerchGoodsCategoryInfoResponse();
    }

    public AddConsigneeInfoByUserIDSelect createAddConsigneeInfoByUserIDSelect() {
        return new AddConsigneeInfoByUserIDSelect();
    }

    public ConfirmRogOrderResponse createConfirmRogOrderResponse() {
        return new ConfirmRogOrderResponse();
    }

    public GetGoodGrade createGetGoodGrade() {
        return new GetGoodGrade();
    }

    public ShowOrderResponse createShowOrderResponse() {
        return new ShowOrderResponse();
    }

    public AddConsigneeInfoByUserIDResponse createAddConsigneeInfoByUserIDResponse() {
        return new AddConsigneeInfoByUserIDResponse();
    }

    public GetCounselingInfoResponse createGetCounselingInfoResponse() {
        return new GetCounselingInfoResponse();
    }

    /**
     * For example, createUserRegister() followed by createUserRegister(bean) gives a JAXBElement
     * named UserRegister in the shared namespace. Its declared type is UserRegister.class and its
     * value is the bean, so marshalling that wrapper writes a UserRegister element.
     */
    public UserRegister createUserRegister() {
        return new UserRegister();
    }

    public GetCityListResponse createGetCityListResponse() {
        return new GetCityListResponse();
    }

    public DelMemberAddress createDelMemberAddress() {
        return new DelMemberAddress();
    }

    public SerchGoodsByKeyWords createSerchGoodsByKeyWords() {
        return new SerchGoodsByKeyWords();
    }

    public SearchGoodsList createSearchGoodsList() {
        return new SearchGoodsList();
    }

    public ModifyMemberAddressResponse createModifyMemberAddressResponse() {
        return new ModifyMemberAddressResponse();
    }

    public GetCloseShopInfo createGetCloseShopInfo() {
        return new GetCloseShopInfo();
    }

    public AddConsigneeInfoByUserIDSelectResponse createAddConsigneeInfoByUserIDSelectResponse() {
        return new AddConsigneeInfoByUserIDSelectResponse();
    }

    public GetGoodGradeResponse createGetGoodGradeResponse() {
        return new GetGoodGradeResponse();
    }

    public GetShoppingCarList createGetShoppingCarList() {
        return new GetShoppingCarList();
    }

    public GetOrdersCanBeReturnedResponse createGetOrdersCanBeReturnedResponse() {
        return new GetOrdersCanBeReturnedResponse();
    }

    public GetSippingListResponse createGetSippingListResponse() {
        return new GetSippingListResponse();
    }

    public AddReturnsOrderResponse createAddReturnsOrderResponse() {
        return new AddReturnsOrderResponse();
    }

    public GetOrderInfoByUserIDResponse createGetOrderInfoByUserIDResponse() {
        return new GetOrderInfoByUserIDResponse();
    }

    public GetCatCatigeryListResponse createGetCatCatigeryListResponse() {
        return new GetCatCatigeryListResponse();
    }

    public GetConsigneeInfoByUserID createGetConsigneeInfoByUserID() {
        return new GetConsigneeInfoByUserID();
    }

    public GetProductInfoByCodeResponse createGetProductInfoByCodeResponse() {
        return new GetProductInfoByCodeResponse();
    }

    public GetRecommendGoodsAtThisMomentResponse createGetRecommendGoodsAtThisMomentResponse() {
        return new GetRecommendGoodsAtThisMomentResponse();
    }

    /**
     * This creator is not called anywhere in this class, and neither is any other no-argument
     * creator. They are entry points for callers, and removing one leaves the element mapping
     * below unchanged.
     */
    public UserLogin createUserLogin() {
        return new UserLogin();
    }

    public AddNewOrderByUserIdResponse createAddNewOrderByUserIdResponse() {
        return new AddNewOrderByUserIdResponse();
    }

    public GetIndexPageGoodsList createGetIndexPageGoodsList() {
        return new GetIndexPageGoodsList();
    }

    public ThawOrder createThawOrder() {
        return new ThawOrder();
    }

    public SerchGoodsByKeyWordsResponse createSerchGoodsByKeyWordsResponse() {
        return new SerchGoodsByKeyWordsResponse();
    }

    /**
     * AddNewOrderByUserIdAndAddress and AddNewOrderByUserId are separate bean classes with
     * separate element names. Choosing a creator also fixes which wrapper factory the bean can
     * later be passed to, because each wrapper factory accepts only its own class.
     */
    public AddNewOrderByUserIdAndAddress createAddNewOrderByUserIdAndAddress() {
        return new AddNewOrderByUserIdAndAddress();
    }

    public EditUserInfoByID createEditUserInfoByID() {
        return new EditUserInfoByID();
    }

    public GetConsigneeInfoByUserIDResponse createGetConsigneeInfoByUserIDResponse() {
        return new GetConsigneeInfoByUserIDResponse();
    }

    public PublicationCounselingResponse createPublicationCounselingResponse() {
        return new PublicationCounselingResponse();
    }

    public GetOrderInfoByUserID createGetOrderInfoByUserID() {
        return new GetOrderInfoByUserID();
    }

    public UserLoginResponse createUserLoginResponse() {
        return new UserLoginResponse();
    }

    public GetProviceList createGetProviceList() {
        return new GetProviceList();
    }

    public AddConsigneeInfoByUserIDString createAddConsigneeInfoByUserIDString() {
        return new AddConsigneeInfoByUserIDString();
    }

    public GetOrderHistoryList createGetOrderHistoryList() {
        return new GetOrderHistoryList();
    }

    public GetGoodsCommends createGetGoodsCommends() {
        return new GetGoodsCommends();
    }

    public SendbackOrExchangeGoodsRecordInfo createSendbackOrExchangeGoodsRecordInfo() {
        return new SendbackOrExchangeGoodsRecordInfo();
    }

    public GetReturnsOrderListResponse createGetReturnsOrderListResponse() {
        return new GetReturnsOrderListResponse();
    }

    public AddNewOrderByUserIdAndAddressResponse createAddNewOrderByUserIdAndAddressResponse() {
        return new AddNewOrderByUserIdAndAddressResponse();
    }

    public PublicationCounseling createPublicationCounseling() {
        return new PublicationCounseling();
    }

    public ConfirmRogOrder createConfirmRogOrder() {
        return new ConfirmRogOrder();
    }

    /**
     * This bean pairs with the addNewOrderByUserId element. The longer
     * addNewOrderByUserIdAndAddress name belongs to a different class and cannot take this bean.
     */
    public AddNewOrderByUserId createAddNewOrderByUserId() {
        return new AddNewOrderByUserId();
    }

    public SaveReceiptInfoResponse createSaveReceiptInfoResponse() {
        return new SaveReceiptInfoResponse();
    }

    /**
     * This is the last of the no-argument creators. They follow no particular order and do not
     * follow the order of the constant block, so a new bean's creator can go anywhere in this
     * group.
     */
    public SendbackOrExchangeGoods createSendbackOrExchangeGoods() {
        return new SendbackOrExchangeGoods();
    }


    /**
     * Wraps value in a JAXBElement named getReturnsOrderList. The constructor receives the element
     * name, the declared type used when marshalling, a null scope and the value itself. The
     * annotation tells JAXB that this element name in this namespace maps to GetReturnsOrderList.
     * The wrapper factories below follow the order of the constant block.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getReturnsOrderList")
    public JAXBElement<GetReturnsOrderList> createGetReturnsOrderList(GetReturnsOrderList value) {
        // When the scope argument is null, the JAXBElement constructor records the global scope,
        // which fits an element declared at top level. Passing a class here instead would tie the
        // name to elements local to that class.
        return new JAXBElement<GetReturnsOrderList>(_GetReturnsOrderList_QNAME, GetReturnsOrderList.class, null, value);
    }

    /**
     * The annotation's name and the local part of _SerchCategoryGoodsResponse_QNAME are the same
     * string. JAXB reads the annotation when matching incoming elements, while the returned
     * wrapper writes the QName, so both must change together.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "serchCategoryGoodsResponse")
    public JAXBElement<SerchCategoryGoodsResponse> createSerchCategoryGoodsResponse(SerchCategoryGoodsResponse value) {
        return new JAXBElement<SerchCategoryGoodsResponse>(_SerchCategoryGoodsResponse_QNAME, SerchCategoryGoodsResponse.class, null, value);
    }

    /**
     * value may be null. The wrapper is still built, and JAXBElement.isNil() then reports true
     * because the value reference is null.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "sendbackOrExchangeGoodsResponse")
    public JAXBElement<SendbackOrExchangeGoodsResponse> createSendbackOrExchangeGoodsResponse(SendbackOrExchangeGoodsResponse value) {
        return new JAXBElement<SendbackOrExchangeGoodsResponse>(_SendbackOrExchangeGoodsResponse_QNAME, SendbackOrExchangeGoodsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getProviceListResponse")
    public JAXBElement<GetProviceListResponse> createGetProviceListResponse(GetProviceListResponse value) {
        return new JAXBElement<GetProviceListResponse>(_GetProviceListResponse_QNAME, GetProviceListResponse.class, null, value);
    }

    /**
     * For example, wrapping a UserRegisterResponse gives an element whose local name is
     * UserRegisterResponse, with a capital U. An incoming element named userRegisterResponse
     * matches no declaration here, because the comparison is exact.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "UserRegisterResponse")
    public JAXBElement<UserRegisterResponse> createUserRegisterResponse(UserRegisterResponse value) {
        return new JAXBElement<UserRegisterResponse>(_UserRegisterResponse_QNAME, UserRegisterResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addReturnsOrder")
    public JAXBElement<AddReturnsOrder> createAddReturnsOrder(AddReturnsOrder value) {
        return new JAXBElement<AddReturnsOrder>(_AddReturnsOrder_QNAME, AddReturnsOrder.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getIndexAdvertisingInfo")
    public JAXBElement<GetIndexAdvertisingInfo> createGetIndexAdvertisingInfo(GetIndexAdvertisingInfo value) {
        return new JAXBElement<GetIndexAdvertisingInfo>(_GetIndexAdvertisingInfo_QNAME, GetIndexAdvertisingInfo.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "serchGoodsCategoryInfoResponse")
    public JAXBElement<SerchGoodsCategoryInfoResponse> createSerchGoodsCategoryInfoResponse(SerchGoodsCategoryInfoResponse value) {
        return new JAXBElement<SerchGoodsCategoryInfoResponse>(_SerchGoodsCategoryInfoResponse_QNAME, SerchGoodsCategoryInfoResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addConsigneeInfoByUserIDSelect")
    public JAXBElement<AddConsigneeInfoByUserIDSelect> createAddConsigneeInfoByUserIDSelect(AddConsigneeInfoByUserIDSelect value) {
        return new JAXBElement<AddConsigneeInfoByUserIDSelect>(_AddConsigneeInfoByUserIDSelect_QNAME, AddConsigneeInfoByUserIDSelect.class, null, value);
    }

    /**
     * The returned wrapper can be changed through setValue and setNil, so create a fresh one for
     * each message rather than keeping one around. The factory itself holds no state and can be
     * called from several threads.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "showOrder")
    public JAXBElement<ShowOrder> createShowOrder(ShowOrder value) {
        return new JAXBElement<ShowOrder>(_ShowOrder_QNAME, ShowOrder.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getOrderItemsByOrderIDResponse")
    public JAXBElement<GetOrderItemsByOrderIDResponse> createGetOrderItemsByOrderIDResponse(GetOrderItemsByOrderIDResponse value) {
        return new JAXBElement<GetOrderItemsByOrderIDResponse>(_GetOrderItemsByOrderIDResponse_QNAME, GetOrderItemsByOrderIDResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "editUserInfoByIDResponse")
    public JAXBElement<EditUserInfoByIDResponse> createEditUserInfoByIDResponse(EditUserInfoByIDResponse value) {
        return new JAXBElement<EditUserInfoByIDResponse>(_EditUserInfoByIDResponse_QNAME, EditUserInfoByIDResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "serchCategoryGoods")
    public JAXBElement<SerchCategoryGoods> createSerchCategoryGoods(SerchCategoryGoods value) {
        return new JAXBElement<SerchCategoryGoods>(_SerchCategoryGoods_QNAME, SerchCategoryGoods.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "smsSendResponse")
    public JAXBElement<SmsSendResponse> createSmsSendResponse(SmsSendResponse value) {
        return new JAXBElement<SmsSendResponse>(_SmsSendResponse_QNAME, SmsSendResponse.class, null, value);
    }

    /**
     * The declared type passed here is SmsSend.class. If value is a subclass of SmsSend, its
     * runtime class differs from the declared type, and JAXB then writes an xsi:type attribute so
     * the subclass can be read back.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "smsSend")
    public JAXBElement<SmsSend> createSmsSend(SmsSend value) {
        return new JAXBElement<SmsSend>(_SmsSend_QNAME, SmsSend.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getOrdersCanBeReturned")
    public JAXBElement<GetOrdersCanBeReturned> createGetOrdersCanBeReturned(GetOrdersCanBeReturned value) {
        return new JAXBElement<GetOrdersCanBeReturned>(_GetOrdersCanBeReturned_QNAME, GetOrdersCanBeReturned.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "delMemberAddressResponse")
    public JAXBElement<DelMemberAddressResponse> createDelMemberAddressResponse(DelMemberAddressResponse value) {
        return new JAXBElement<DelMemberAddressResponse>(_DelMemberAddressResponse_QNAME, DelMemberAddressResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "sendbackOrExchangeGoodsRecordInfoResponse")
    public JAXBElement<SendbackOrExchangeGoodsRecordInfoResponse> createSendbackOrExchangeGoodsRecordInfoResponse(SendbackOrExchangeGoodsRecordInfoResponse value) {
        return new JAXBElement<SendbackOrExchangeGoodsRecordInfoResponse>(_SendbackOrExchangeGoodsRecordInfoResponse_QNAME, SendbackOrExchangeGoodsRecordInfoResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getIndexPageGoodsListResponse")
    public JAXBElement<GetIndexPageGoodsListResponse> createGetIndexPageGoodsListResponse(GetIndexPageGoodsListResponse value) {
        return new JAXBElement<GetIndexPageGoodsListResponse>(_GetIndexPageGoodsListResponse_QNAME, GetIndexPageGoodsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addConsigneeInfoByUserID")
    public JAXBElement<AddConsigneeInfoByUserID> createAddConsigneeInfoByUserID(AddConsigneeInfoByUserID value) {
        return new JAXBElement<AddConsigneeInfoByUserID>(_AddConsigneeInfoByUserID_QNAME, AddConsigneeInfoByUserID.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "searchGoodsListResponse")
    public JAXBElement<SearchGoodsListResponse> createSearchGoodsListResponse(SearchGoodsListResponse value) {
        return new JAXBElement<SearchGoodsListResponse>(_SearchGoodsListResponse_QNAME, SearchGoodsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getOrderHistoryListResponse")
    public JAXBElement<GetOrderHistoryListResponse> createGetOrderHistoryListResponse(GetOrderHistoryListResponse value) {
        return new JAXBElement<GetOrderHistoryListResponse>(_GetOrderHistoryListResponse_QNAME, GetOrderHistoryListResponse.class, null, value);
    }

    /**
     * The JAXBElement constructor rejects a null name or a null declaredType with
     * IllegalArgumentException. Both come from fixed values here, so only value can be null in
     * these calls.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getCatCatigeryList")
    public JAXBElement<GetCatCatigeryList> createGetCatCatigeryList(GetCatCatigeryList value) {
        return new JAXBElement<GetCatCatigeryList>(_GetCatCatigeryList_QNAME, GetCatCatigeryList.class, null, value);
    }

    /**
     * Only the response element is mapped by this method; the request element getRegionsList has
     * its own wrapper factory further down. Marshalling the two beans through the wrong factory is
     * impossible, because each parameter type is fixed.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getRegionsListResponse")
    public JAXBElement<GetRegionsListResponse> createGetRegionsListResponse(GetRegionsListResponse value) {
        return new JAXBElement<GetRegionsListResponse>(_GetRegionsListResponse_QNAME, GetRegionsListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getPaymentListResponse")
    public JAXBElement<GetPaymentListResponse> createGetPaymentListResponse(GetPaymentListResponse value) {
        return new JAXBElement<GetPaymentListResponse>(_GetPaymentListResponse_QNAME, GetPaymentListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "serchGoodsCategoryInfo")
    public JAXBElement<SerchGoodsCategoryInfo> createSerchGoodsCategoryInfo(SerchGoodsCategoryInfo value) {
        return new JAXBElement<SerchGoodsCategoryInfo>(_SerchGoodsCategoryInfo_QNAME, SerchGoodsCategoryInfo.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getUserInfoByIDResponse")
    public JAXBElement<GetUserInfoByIDResponse> createGetUserInfoByIDResponse(GetUserInfoByIDResponse value) {
        return new JAXBElement<GetUserInfoByIDResponse>(_GetUserInfoByIDResponse_QNAME, GetUserInfoByIDResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getProductInfoByCode")
    public JAXBElement<GetProductInfoByCode> createGetProductInfoByCode(GetProductInfoByCode value) {
        return new JAXBElement<GetProductInfoByCode>(_GetProductInfoByCode_QNAME, GetProductInfoByCode.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getRegionsList")
    public JAXBElement<GetRegionsList> createGetRegionsList(GetRegionsList value) {
        return new JAXBElement<GetRegionsList>(_GetRegionsList_QNAME, GetRegionsList.class, null, value);
    }

    /**
     * For example, createGetUserInfoByID(bean).getName().getLocalPart() returns getUserInfoByID,
     * and getNamespaceURI() returns the namespace string held by the same constant.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getUserInfoByID")
    public JAXBElement<GetUserInfoByID> createGetUserInfoByID(GetUserInfoByID value) {
        return new JAXBElement<GetUserInfoByID>(_GetUserInfoByID_QNAME, GetUserInfoByID.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getRecommendGoodsAtThisMoment")
    public JAXBElement<GetRecommendGoodsAtThisMoment> createGetRecommendGoodsAtThisMoment(GetRecommendGoodsAtThisMoment value) {
        return new JAXBElement<GetRecommendGoodsAtThisMoment>(_GetRecommendGoodsAtThisMoment_QNAME, GetRecommendGoodsAtThisMoment.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "modifyMemberAddress")
    public JAXBElement<ModifyMemberAddress> createModifyMemberAddress(ModifyMemberAddress value) {
        return new JAXBElement<ModifyMemberAddress>(_ModifyMemberAddress_QNAME, ModifyMemberAddress.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getShoppingCarListResponse")
    public JAXBElement<GetShoppingCarListResponse> createGetShoppingCarListResponse(GetShoppingCarListResponse value) {
        return new JAXBElement<GetShoppingCarListResponse>(_GetShoppingCarListResponse_QNAME, GetShoppingCarListResponse.class, null, value);
    }

    /**
     * Unmarshalling a document whose root element is getOrderItemsByOrderID in the shared
     * namespace can yield a JAXBElement<GetOrderItemsByOrderID>. getValue() then returns the bean,
     * and getName() equals this method's constant.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getOrderItemsByOrderID")
    public JAXBElement<GetOrderItemsByOrderID> createGetOrderItemsByOrderID(GetOrderItemsByOrderID value) {
        return new JAXBElement<GetOrderItemsByOrderID>(_GetOrderItemsByOrderID_QNAME, GetOrderItemsByOrderID.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "replyShowOrderResponse")
    public JAXBElement<ReplyShowOrderResponse> createReplyShowOrderResponse(ReplyShowOrderResponse value) {
        return new JAXBElement<ReplyShowOrderResponse>(_ReplyShowOrderResponse_QNAME, ReplyShowOrderResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getIndexAdvertisingInfoResponse")
    public JAXBElement<GetIndexAdvertisingInfoResponse> createGetIndexAdvertisingInfoResponse(GetIndexAdvertisingInfoResponse value) {
        return new JAXBElement<GetIndexAdvertisingInfoResponse>(_GetIndexAdvertisingInfoResponse_QNAME, GetIndexAdvertisingInfoResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getGoodsCommendsResponse")
    public JAXBElement<GetGoodsCommendsResponse> createGetGoodsCommendsResponse(GetGoodsCommendsResponse value) {
        return new JAXBElement<GetGoodsCommendsResponse>(_GetGoodsCommendsResponse_QNAME, GetGoodsCommendsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getPaymentList")
    public JAXBElement<GetPaymentList> createGetPaymentList(GetPaymentList value) {
        return new JAXBElement<GetPaymentList>(_GetPaymentList_QNAME, GetPaymentList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addCancelOrderResponse")
    public JAXBElement<AddCancelOrderResponse> createAddCancelOrderResponse(AddCancelOrderResponse value) {
        return new JAXBElement<AddCancelOrderResponse>(_AddCancelOrderResponse_QNAME, AddCancelOrderResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "thawOrderResponse")
    public JAXBElement<ThawOrderResponse> createThawOrderResponse(ThawOrderResponse value) {
        return new JAXBElement<ThawOrderResponse>(_ThawOrderResponse_QNAME, ThawOrderResponse.class, null, value);
    }

    /**
     * The parameter type is exactly SaveReceiptInfo, so passing an object of another bean class
     * does not compile. The generic type ties each wrapper to a single element.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "saveReceiptInfo")
    public JAXBElement<SaveReceiptInfo> createSaveReceiptInfo(SaveReceiptInfo value) {
        return new JAXBElement<SaveReceiptInfo>(_SaveReceiptInfo_QNAME, SaveReceiptInfo.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getCloseShopInfoResponse")
    public JAXBElement<GetCloseShopInfoResponse> createGetCloseShopInfoResponse(GetCloseShopInfoResponse value) {
        return new JAXBElement<GetCloseShopInfoResponse>(_GetCloseShopInfoResponse_QNAME, GetCloseShopInfoResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addConsigneeInfoByUserIDStringResponse")
    public JAXBElement<AddConsigneeInfoByUserIDStringResponse> createAddConsigneeInfoByUserIDStringResponse(AddConsigneeInfoByUserIDStringResponse value) {
        return new JAXBElement<AddConsigneeInfoByUserIDStringResponse>(_AddConsigneeInfoByUserIDStringResponse_QNAME, AddConsigneeInfoByUserIDStringResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getSippingList")
    public JAXBElement<GetSippingList> createGetSippingList(GetSippingList value) {
        return new JAXBElement<GetSippingList>(_GetSippingList_QNAME, GetSippingList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getCounselingInfo")
    public JAXBElement<GetCounselingInfo> createGetCounselingInfo(GetCounselingInfo value) {
        return new JAXBElement<GetCounselingInfo>(_GetCounselingInfo_QNAME, GetCounselingInfo.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "replyShowOrder")
    public JAXBElement<ReplyShowOrder> createReplyShowOrder(ReplyShowOrder value) {
        return new JAXBElement<ReplyShowOrder>(_ReplyShowOrder_QNAME, ReplyShowOrder.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addCancelOrder")
    public JAXBElement<AddCancelOrder> createAddCancelOrder(AddCancelOrder value) {
        return new JAXBElement<AddCancelOrder>(_AddCancelOrder_QNAME, AddCancelOrder.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getCityList")
    public JAXBElement<GetCityList> createGetCityList(GetCityList value) {
        return new JAXBElement<GetCityList>(_GetCityList_QNAME, GetCityList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addConsigneeInfoByUserIDString")
    public JAXBElement<AddConsigneeInfoByUserIDString> createAddConsigneeInfoByUserIDString(AddConsigneeInfoByUserIDString value) {
        return new JAXBElement<AddConsigneeInfoByUserIDString>(_AddConsigneeInfoByUserIDString_QNAME, AddConsigneeInfoByUserIDString.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getProviceList")
    public JAXBElement<GetProviceList> createGetProviceList(GetProviceList value) {
        return new JAXBElement<GetProviceList>(_GetProviceList_QNAME, GetProviceList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getOrderHistoryList")
    public JAXBElement<GetOrderHistoryList> createGetOrderHistoryList(GetOrderHistoryList value) {
        return new JAXBElement<GetOrderHistoryList>(_GetOrderHistoryList_QNAME, GetOrderHistoryList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getGoodsCommends")
    public JAXBElement<GetGoodsCommends> createGetGoodsCommends(GetGoodsCommends value) {
        return new JAXBElement<GetGoodsCommends>(_GetGoodsCommends_QNAME, GetGoodsCommends.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getOrderInfoByUserID")
    public JAXBElement<GetOrderInfoByUserID> createGetOrderInfoByUserID(GetOrderInfoByUserID value) {
        return new JAXBElement<GetOrderInfoByUserID>(_GetOrderInfoByUserID_QNAME, GetOrderInfoByUserID.class, null, value);
    }

    /**
     * An incoming UserLoginResponse element is matched against this declaration by namespace and
     * exact local name. The wrapper built here then holds the parsed UserLoginResponse bean as its
     * value.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "UserLoginResponse")
    public JAXBElement<UserLoginResponse> createUserLoginResponse(UserLoginResponse value) {
        return new JAXBElement<UserLoginResponse>(_UserLoginResponse_QNAME, UserLoginResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "saveReceiptInfoResponse")
    public JAXBElement<SaveReceiptInfoResponse> createSaveReceiptInfoResponse(SaveReceiptInfoResponse value) {
        return new JAXBElement<SaveReceiptInfoResponse>(_SaveReceiptInfoResponse_QNAME, SaveReceiptInfoResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "sendbackOrExchangeGoods")
    public JAXBElement<SendbackOrExchangeGoods> createSendbackOrExchangeGoods(SendbackOrExchangeGoods value) {
        return new JAXBElement<SendbackOrExchangeGoods>(_SendbackOrExchangeGoods_QNAME, SendbackOrExchangeGoods.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addNewOrderByUserIdAndAddressResponse")
    public JAXBElement<AddNewOrderByUserIdAndAddressResponse> createAddNewOrderByUserIdAndAddressResponse(AddNewOrderByUserIdAndAddressResponse value) {
        return new JAXBElement<AddNewOrderByUserIdAndAddressResponse>(_AddNewOrderByUserIdAndAddressResponse_QNAME, AddNewOrderByUserIdAndAddressResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getReturnsOrderListResponse")
    public JAXBElement<GetReturnsOrderListResponse> createGetReturnsOrderListResponse(GetReturnsOrderListResponse value) {
        return new JAXBElement<GetReturnsOrderListResponse>(_GetReturnsOrderListResponse_QNAME, GetReturnsOrderListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "sendbackOrExchangeGoodsRecordInfo")
    public JAXBElement<SendbackOrExchangeGoodsRecordInfo> createSendbackOrExchangeGoodsRecordInfo(SendbackOrExchangeGoodsRecordInfo value) {
        return new JAXBElement<SendbackOrExchangeGoodsRecordInfo>(_SendbackOrExchangeGoodsRecordInfo_QNAME, SendbackOrExchangeGoodsRecordInfo.class, null, value);
    }

    /**
     * Nothing in this class links a request wrapper to its response wrapper. The pairing between
     * PublicationCounseling and PublicationCounselingResponse exists only in their names.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "PublicationCounseling")
    public JAXBElement<PublicationCounseling> createPublicationCounseling(PublicationCounseling value) {
        return new JAXBElement<PublicationCounseling>(_PublicationCounseling_QNAME, PublicationCounseling.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addNewOrderByUserId")
    public JAXBElement<AddNewOrderByUserId> createAddNewOrderByUserId(AddNewOrderByUserId value) {
        return new JAXBElement<AddNewOrderByUserId>(_AddNewOrderByUserId_QNAME, AddNewOrderByUserId.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "confirmRogOrder")
    public JAXBElement<ConfirmRogOrder> createConfirmRogOrder(ConfirmRogOrder value) {
        return new JAXBElement<ConfirmRogOrder>(_ConfirmRogOrder_QNAME, ConfirmRogOrder.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addNewOrderByUserIdResponse")
    public JAXBElement<AddNewOrderByUserIdResponse> createAddNewOrderByUserIdResponse(AddNewOrderByUserIdResponse value) {
        return new JAXBElement<AddNewOrderByUserIdResponse>(_AddNewOrderByUserIdResponse_QNAME, AddNewOrderByUserIdResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getIndexPageGoodsList")
    public JAXBElement<GetIndexPageGoodsList> createGetIndexPageGoodsList(GetIndexPageGoodsList value) {
        return new JAXBElement<GetIndexPageGoodsList>(_GetIndexPageGoodsList_QNAME, GetIndexPageGoodsList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "thawOrder")
    public JAXBElement<ThawOrder> createThawOrder(ThawOrder value) {
        return new JAXBElement<ThawOrder>(_ThawOrder_QNAME, ThawOrder.class, null, value);
    }

    /**
     * Wrapping a freshly created UserLogin bean with no fields set still gives a JAXBElement that
     * is not nil. isNil() looks at the value reference and the nil flag, not at the bean's
     * contents.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "UserLogin")
    public JAXBElement<UserLogin> createUserLogin(UserLogin value) {
        return new JAXBElement<UserLogin>(_UserLogin_QNAME, UserLogin.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getRecommendGoodsAtThisMomentResponse")
    public JAXBElement<GetRecommendGoodsAtThisMomentResponse> createGetRecommendGoodsAtThisMomentResponse(GetRecommendGoodsAtThisMomentResponse value) {
        return new JAXBElement<GetRecommendGoodsAtThisMomentResponse>(_GetRecommendGoodsAtThisMomentResponse_QNAME, GetRecommendGoodsAtThisMomentResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "PublicationCounselingResponse")
    public JAXBElement<PublicationCounselingResponse> createPublicationCounselingResponse(PublicationCounselingResponse value) {
        return new JAXBElement<PublicationCounselingResponse>(_PublicationCounselingResponse_QNAME, PublicationCounselingResponse.class, null, value);
    }

    /**
     * Each namespace and name pair in these annotations must be unique within its scope. A new
     * element therefore needs a local name that is not already declared in this class.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addNewOrderByUserIdAndAddress")
    public JAXBElement<AddNewOrderByUserIdAndAddress> createAddNewOrderByUserIdAndAddress(AddNewOrderByUserIdAndAddress value) {
        return new JAXBElement<AddNewOrderByUserIdAndAddress>(_AddNewOrderByUserIdAndAddress_QNAME, AddNewOrderByUserIdAndAddress.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "serchGoodsByKeyWordsResponse")
    public JAXBElement<SerchGoodsByKeyWordsResponse> createSerchGoodsByKeyWordsResponse(SerchGoodsByKeyWordsResponse value) {
        return new JAXBElement<SerchGoodsByKeyWordsResponse>(_SerchGoodsByKeyWordsResponse_QNAME, SerchGoodsByKeyWordsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getConsigneeInfoByUserIDResponse")
    public JAXBElement<GetConsigneeInfoByUserIDResponse> createGetConsigneeInfoByUserIDResponse(GetConsigneeInfoByUserIDResponse value) {
        return new JAXBElement<GetConsigneeInfoByUserIDResponse>(_GetConsigneeInfoByUserIDResponse_QNAME, GetConsigneeInfoByUserIDResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "editUserInfoByID")
    public JAXBElement<EditUserInfoByID> createEditUserInfoByID(EditUserInfoByID value) {
        return new JAXBElement<EditUserInfoByID>(_EditUserInfoByID_QNAME, EditUserInfoByID.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getCloseShopInfo")
    public JAXBElement<GetCloseShopInfo> createGetCloseShopInfo(GetCloseShopInfo value) {
        return new JAXBElement<GetCloseShopInfo>(_GetCloseShopInfo_QNAME, GetCloseShopInfo.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "modifyMemberAddressResponse")
    public JAXBElement<ModifyMemberAddressResponse> createModifyMemberAddressResponse(ModifyMemberAddressResponse value) {
        return new JAXBElement<ModifyMemberAddressResponse>(_ModifyMemberAddressResponse_QNAME, ModifyMemberAddressResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "searchGoodsList")
    public JAXBElement<SearchGoodsList> createSearchGoodsList(SearchGoodsList value) {
        return new JAXBElement<SearchGoodsList>(_SearchGoodsList_QNAME, SearchGoodsList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getGoodGradeResponse")
    public JAXBElement<GetGoodGradeResponse> createGetGoodGradeResponse(GetGoodGradeResponse value) {
        return new JAXBElement<GetGoodGradeResponse>(_GetGoodGradeResponse_QNAME, GetGoodGradeResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addConsigneeInfoByUserIDSelectResponse")
    public JAXBElement<AddConsigneeInfoByUserIDSelectResponse> createAddConsigneeInfoByUserIDSelectResponse(AddConsigneeInfoByUserIDSelectResponse value) {
        return new JAXBElement<AddConsigneeInfoByUserIDSelectResponse>(_AddConsigneeInfoByUserIDSelectResponse_QNAME, AddConsigneeInfoByUserIDSelectResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getOrdersCanBeReturnedResponse")
    public JAXBElement<GetOrdersCanBeReturnedResponse> createGetOrdersCanBeReturnedResponse(GetOrdersCanBeReturnedResponse value) {
        return new JAXBElement<GetOrdersCanBeReturnedResponse>(_GetOrdersCanBeReturnedResponse_QNAME, GetOrdersCanBeReturnedResponse.class, null, value);
    }

    /**
     * Handing this wrapper to a marshaller supplies the element name from its QName. The
     * GetShoppingCarList bean can therefore be written as a named element through the wrapper
     * alone.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getShoppingCarList")
    public JAXBElement<GetShoppingCarList> createGetShoppingCarList(GetShoppingCarList value) {
        return new JAXBElement<GetShoppingCarList>(_GetShoppingCarList_QNAME, GetShoppingCarList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getCityListResponse")
    public JAXBElement<GetCityListResponse> createGetCityListResponse(GetCityListResponse value) {
        return new JAXBElement<GetCityListResponse>(_GetCityListResponse_QNAME, GetCityListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "UserRegister")
    public JAXBElement<UserRegister> createUserRegister(UserRegister value) {
        return new JAXBElement<UserRegister>(_UserRegister_QNAME, UserRegister.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "delMemberAddress")
    public JAXBElement<DelMemberAddress> createDelMemberAddress(DelMemberAddress value) {
        return new JAXBElement<DelMemberAddress>(_DelMemberAddress_QNAME, DelMemberAddress.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "serchGoodsByKeyWords")
    public JAXBElement<SerchGoodsByKeyWords> createSerchGoodsByKeyWords(SerchGoodsByKeyWords value) {
        return new JAXBElement<SerchGoodsByKeyWords>(_SerchGoodsByKeyWords_QNAME, SerchGoodsByKeyWords.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getProductInfoByCodeResponse")
    public JAXBElement<GetProductInfoByCodeResponse> createGetProductInfoByCodeResponse(GetProductInfoByCodeResponse value) {
        return new JAXBElement<GetProductInfoByCodeResponse>(_GetProductInfoByCodeResponse_QNAME, GetProductInfoByCodeResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getOrderInfoByUserIDResponse")
    public JAXBElement<GetOrderInfoByUserIDResponse> createGetOrderInfoByUserIDResponse(GetOrderInfoByUserIDResponse value) {
        return new JAXBElement<GetOrderInfoByUserIDResponse>(_GetOrderInfoByUserIDResponse_QNAME, GetOrderInfoByUserIDResponse.class, null, value);
    }

    /**
     * On the result, getDeclaredType() returns AddReturnsOrderResponse.class and isGlobalScope()
     * returns true, because the JAXBElement constructor turns the null scope passed below into the
     * global scope.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addReturnsOrderResponse")
    public JAXBElement<AddReturnsOrderResponse> createAddReturnsOrderResponse(AddReturnsOrderResponse value) {
        return new JAXBElement<AddReturnsOrderResponse>(_AddReturnsOrderResponse_QNAME, AddReturnsOrderResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getSippingListResponse")
    public JAXBElement<GetSippingListResponse> createGetSippingListResponse(GetSippingListResponse value) {
        return new JAXBElement<GetSippingListResponse>(_GetSippingListResponse_QNAME, GetSippingListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getConsigneeInfoByUserID")
    public JAXBElement<GetConsigneeInfoByUserID> createGetConsigneeInfoByUserID(GetConsigneeInfoByUserID value) {
        return new JAXBElement<GetConsigneeInfoByUserID>(_GetConsigneeInfoByUserID_QNAME, GetConsigneeInfoByUserID.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getCatCatigeryListResponse")
    public JAXBElement<GetCatCatigeryListResponse> createGetCatCatigeryListResponse(GetCatCatigeryListResponse value) {
        return new JAXBElement<GetCatCatigeryListResponse>(_GetCatCatigeryListResponse_QNAME, GetCatCatigeryListResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getGoodGrade")
    public JAXBElement<GetGoodGrade> createGetGoodGrade(GetGoodGrade value) {
        return new JAXBElement<GetGoodGrade>(_GetGoodGrade_QNAME, GetGoodGrade.class, null, value);
    }

    /**
     * Like the other wrapper factories, this method reads only its argument and a static constant,
     * writes nothing and has no side effects. Calling it twice with the same bean gives two
     * separate wrappers around that bean.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "confirmRogOrderResponse")
    public JAXBElement<ConfirmRogOrderResponse> createConfirmRogOrderResponse(ConfirmRogOrderResponse value) {
        return new JAXBElement<ConfirmRogOrderResponse>(_ConfirmRogOrderResponse_QNAME, ConfirmRogOrderResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "showOrderResponse")
    public JAXBElement<ShowOrderResponse> createShowOrderResponse(ShowOrderResponse value) {
        return new JAXBElement<ShowOrderResponse>(_ShowOrderResponse_QNAME, ShowOrderResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "getCounselingInfoResponse")
    public JAXBElement<GetCounselingInfoResponse> createGetCounselingInfoResponse(GetCounselingInfoResponse value) {
        return new JAXBElement<GetCounselingInfoResponse>(_GetCounselingInfoResponse_QNAME, GetCounselingInfoResponse.class, null, value);
    }

    /**
     * This is the last declaration in the class, and it uses the last constant of the field block.
     * A new wrapper factory can be added here as long as its annotation name matches the local
     * name of the constant it passes.
     */
    @XmlElementDecl(namespace = "http://ws.shop.app.enation.com/", name = "addConsigneeInfoByUserIDResponse")
    public JAXBElement<AddConsigneeInfoByUserIDResponse> createAddConsigneeInfoByUserIDResponse(AddConsigneeInfoByUserIDResponse value) {
        return new JAXBElement<AddConsigneeInfoByUserIDResponse>(_AddConsigneeInfoByUserIDResponse_QNAME, AddConsigneeInfoByUserIDResponse.class, null, value);
    }

}

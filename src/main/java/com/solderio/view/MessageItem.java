/*
 * Holds one order row's display data together with the swipe-to-delete view bound to it, so list
 * code keeps the data and its view instance in one object. All fields are public and are set
 * directly by callers.
 */
package com.solderio.view;

//侧滑删除 在此处保持数据和View实例
public class MessageItem {

    public String bianhao;
    public String status;
    public String totalmoney;
    public String time;
    public String image;
    /**
     * Flag kept alongside the row data; nothing in this class reads or sets it.
     */
    public boolean isdel;

    public boolean isOnlinePay;//是否是在线支付	
    public String paystyle; //支付方式
    public String goodsname;
    public String gainedpoint;// 获得积分
    public String paystatus;//支付状态
    public String order;

    public String orderStatus;

    public String isapplay;
    public String return_status;//退款状态

    public String ship_status;//发货状态
    /**
     * View instance tied to this row, kept here so the list can reach the row's own sliding view.
     */
    public SlidingDeleteSlideView slideView;

    public MessageItem() {

    }

    /**
     * Dumps every field, including the view, then the class, identity hash and Object's own string
     * form.
     */
    @Override
    public String toString() {
        return "MessageItem [bianhao=" + bianhao + ", status=" + status
                + ", totalmoney=" + totalmoney + ", time=" + time + ", image="
                + image + ", isdel=" + isdel + ", isOnlinePay=" + isOnlinePay
                + ", paystyle=" + paystyle + ", goodsname=" + goodsname
                + ", gainedpoint=" + gainedpoint + ", paystatus=" + paystatus
                + ", order=" + order + ", orderStatus=" + orderStatus
                + ", isapplay=" + isapplay + ", return_status=" + return_status
                + ", ship_status=" + ship_status + ", slideView=" + slideView
                + ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
                + ", toString()=" + super.toString() + "]";
    }

}

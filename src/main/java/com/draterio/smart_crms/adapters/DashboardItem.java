/*
 * Holds one dashboard tile: an icon of any type, a label and a click callback, all set through the
 * setters at construction and replaceable later.
 */
package com.draterio.smart_crms.adapters;

import android.view.View;

public class DashboardItem {
	private Object icon;
	private String label;
	private OnClickListner onListener;
	
	public  DashboardItem(Object icon, String label, OnClickListner clickListner)
	{
		setIcon(icon);
		setLabel(label);
		setOnclickListener(clickListner);
	}
	
	public void setIcon(Object icon)
	{
		this.icon = icon;
	}
	
	public Object getIcon()
	{
		return icon;
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}
	
	public String getlabel()
	{
		return label;
	}
	
	public void setOnclickListener(OnClickListner onListener)
	{
		this.onListener = onListener;
	}
	
	public OnClickListner getOnClicklistner()
	{
		return onListener;
	}
	
	
	/**
	 * The class is abstract but has an empty onClick body, so a subclass overrides it only when it
	 * needs to react.
	 */
	public static abstract class OnClickListner
	{
		public void onClick(View view)
		{
			
		}
	}
}

/*
 * Plain holder for one fuel report row, with seven string fields and a getter and setter for each.
 * Values are stored exactly as given and returned unchanged. Fuelsupervisor_ReportsAdapter reads
 * all seven getters and passes each value through Html.fromHtml.
 */
package com.neo.neologistics.fuel_supervisor;

public class Fuelsupervisor_Reports_Getitem
{
	/**
	 * Every setter takes a parameter named title but stores it only in its own field, so setters
	 * never overwrite each other's values.
	 */
	private String cabNumber_r;
	private String approvedTime_r;
	private String approvedDate_r;
	private String vehicletype_r; 
	private String totalPrice_r;
	private String adminStatus_r;
	private String quantity_r;
	
	public String getQuantity_rString(){ 
		return quantity_r;
	} 
	public void setQuantity_rString(String title){ 
		quantity_r = title;
	}
	
	public String getAdminStatus_rString(){ 
		return adminStatus_r;
	} 
	public void setAdminStatus_rString(String title){ 
		adminStatus_r = title;
	}
	
	public String getTotalPrice_rString(){ 
		return totalPrice_r;
	} 
	public void setTotalPrice_rString(String title){ 
		totalPrice_r = title;
	}
	
	
	public String getVehicletype_rString(){ 
		return vehicletype_r;
	} 
	public void setVehicletype_rString(String title){ 
		vehicletype_r = title;
	}
	
	public String getApprovedDate_rString(){ 
		return approvedDate_r;
	} 
	public void setApprovedDate_rString(String title){ 
		approvedDate_r = title;
	}
	
	public String getApprovedTime_rString(){ 
		return approvedTime_r;
	} 
	public void setApprovedTime_rString(String title){ 
		approvedTime_r = title;
	}

	public String getCabNumber_rString(){ 
		return cabNumber_r;
	} 
	public void setCabNumber_rString(String title){ 
		cabNumber_r = title;
	}
}

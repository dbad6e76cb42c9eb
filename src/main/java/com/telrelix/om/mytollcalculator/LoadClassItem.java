/*
 * Plain data holder that carries one record between screens and network code, with no logic of its
 * own. Most data sits in public fields that callers read and write directly; a second, smaller set
 * of private fields is reached only through getter and setter pairs. The two sets are separate
 * storage even where names match apart from case, so a value written through one path is not
 * visible through the other. Fields never assigned keep Java defaults: null for String, 0 for int,
 * 0.0 for double and false for boolean.
 */
package com.telrelix.om.mytollcalculator;

public class LoadClassItem {
	public String SourceCity;
	public String DestinationCity;
	public String Distance;
	public String Weight;
	public String ScheduleDate;
	public String TruckType;
	/**
	 * PostingId is an int and is not the String postingId behind getPostingId and setPostingId;
	 * setting one leaves the other unchanged.
	 */
	public int PostingId;
	public String Notification;
	public String Special;
	public int unitID;
	public String Unit;
	public boolean IsFindLoad;
	public boolean IsSender;
	public boolean IsVerified;
	public String VerifiedDate;
	public boolean IsEmailVerified;
	public boolean IsMobileVerified;
	public String NoOfTruckes;
	public String PostedBy;
	public String ReadCount;
	public boolean IsBooked;
	public boolean IsOffDuty;
	public String TruckId;
	/**
	 * LoginID (String) and LoginId (int) further down are two distinct fields whose names differ
	 * only in the case of the last letter.
	 */
	public String LoginID;
	public String UnreadCount;
	public String SourceCityPincode;
	public String MaterialOtherRemark;
	public String Image;
	public String RenewalDate;
	public String ExpiryDate;
	public String Email;
	public int SourceCityId;
	public int DestinationCityId;
	public String DestinationCityPincode;
	public String Quat;
	public double PartLoadFreight;
	public int Amount;
	public String Freight;
	public String Id;
	public String TotalCreditPoint;
	public String PaymentId;
	public String SubDomain;
	public String VehicleNo;
	public String VehicleNumber;
	public String Number;
	public int LoginId;
	public String FullName;
	public String Name;


	public int DocumentTypeId;
	public String MaterialId;
	public String TruckTypeName;
	public String WeightId;
	public String WeightValue;
	public String LoadPostId;
	public String Path;
	public boolean IsRead;
	public int ScheduleType;
	public int TrackingFor;
	public String FromCityId;
	public String ToCityId;
	public boolean IsAllowQuotation;
	public boolean IsSelfVerified;
	public String ContactNo;
	public String MobileNo;
	public String BalanceAmt;
	public String RechargeAmt;
	public String TotalAmt;
	public String ContactName;
	public String ContactPersonId;
	/**
	 * The explicit false matches the default a boolean field gets anyway, so IsBlocked starts
	 * false like the other flags.
	 */
	public boolean IsBlocked = false;
	public String Designation;
	public String DesignationId;
	public String TruckTypeId;
	public String MaterialType;
	public int PaymentType;
	public int Status;

	public String CompanyName;
	public String FullAddress;
	public int MemberRoleId;
	public String AverageRating;
	public boolean IsGpsInstalled;
	public boolean IsGPSDetails;
	public String AddedDate;
	public String AddedDt;
	public String AddedByName;
	/**
	 * L1, L2 and L3 each have a parallel group of fields below: name, added date, mobile number,
	 * added-by name and id.
	 */
	public String L3;
	public String L2;
	public String L1;
	public String L3AddedDate;
	public String L3Name;
	public String L2AddedDate;
	public String L2Name;
	public String L1AddedDate;
	public String L1Name;
	public String L1MobileNo;
	public String L3MobileNo;
	public String L2MobileNo;
	public String L3AddedByName;
	public String L2AddedByName;
	public String L1AddedByName;
	public String L1Id;
	public String L2Id;
	public String L3Id;
	public boolean IsGpsInstalledInTruck = false;
	public boolean IsShareGpsLocation = false;
	/**
	 * From here on the private fields pair with accessors; sourcecity, destinationCity, distance,
	 * weight, scheduleDate, truckType and postedBy shadow public fields of similar names but hold
	 * separate values.
	 */
	private String numberofTrucks;

	public void setNumberofTrucks(String numberofTrucks)
	{
		this.numberofTrucks = numberofTrucks;
	}
	public String getNumberofTrucks()
	{
		return numberofTrucks;
	}
	private String postingId;

	public String getPostingId() {
		return postingId;
	}

	public void setPostingId(String postingId) {
		this.postingId = postingId;
	}
	
	private String sourcecity;

	/**
	 * Reads the private sourcecity, so a value assigned to the public SourceCity field is not
	 * returned here.
	 */
	public String getSourceCity() {
		return sourcecity;
	}

	public void setSourceCity(String sourcecity) {
		this.sourcecity = sourcecity;
	}
	
	private String destinationCity;

	public String getDestinationCity() {
		return destinationCity;
	}

	public void setDestinationCity(String destinationCity) {
		this.destinationCity = destinationCity;
	}
	
	private String distance;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	private String weight;

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
	
	private String scheduleDate;

	public String getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}
	
	/**
	 * material, register and numberofTrucks have no public field of the same name; they are only
	 * reachable through their accessors.
	 */
	private String material;

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}
	
	private String truckType;

	public String getTruckType() {
		return truckType;
	}

	public void setTruckType(String truckType) {
		this.truckType = truckType;
	}
	
	private String register;

	public String getRegister() {
		return register;
	}

	public void setRegister(String register) {
		this.register = register;
	}
	
	private String postedBy;

	public String getPostedBy() {
		return postedBy;
	}

	public void setPostedBy(String postedBy) {
		this.postedBy = postedBy;
	}
}

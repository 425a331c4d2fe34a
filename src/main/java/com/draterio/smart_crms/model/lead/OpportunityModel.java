/*
 * Plain in-memory record with no JSON annotations. It is filled by one of seven constructors, each
 * setting a different subset of its String fields, and every field a constructor does not set
 * stays null. Getters and setters then read or replace single fields. Which getters return data
 * therefore depends on the constructor used, so a caller must know how an instance was built
 * before relying on any getter.
 */
package com.draterio.smart_crms.model.lead;

public class OpportunityModel {
    /**
     * Company_name, with a lower-case n, is read by getCompanyName and written by setComapanyName
     * and by the constructors at 749 and 767. It is a separate field from Company_Name, and the
     * two never share a value.
     */
    String Company_name;
    String branch;
    String sub_branch;
    String email;
    String phone_no;
    String Customer_type;
    String sub_product;
    String CR_type;
    String Services;
    String approval_status;
    String action;
    String lead_no;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * status is set by setStatus, the lead constructor at 749 and the constructor at 836, and it
     * is null after any other constructor.
     */
    String status;
    /**
     * start_location is filled by both the lead constructor at 749 and the location constructor at
     * 772, while end_location and time come only from the latter or from their setters.
     */
    String start_location;
    String end_location;
    String time;
    String Current_Address;
    String DAR_ID;
    /**
     * Creaated_by is written by setCreatedvy and read by getCreatedby. The accessor names differ
     * from the field name, so search by field name when tracing it.
     */
    String Creaated_by;
    /**
     * Company_Name, with a capital N, is read by getcompanyname and written by setcompanyname and
     * the report constructor at 780. It does not mirror Company_name.
     */
    String Company_Name;
    String Dar_status;
    String lead_id;
    String action_id;

    /**
     * The four id getters at 441 to 454 have no setters, so their fields get values only from the
     * constructor at 733 and are null on every other instance.
     */
    public String getSubProduct_ID() {
        return sub_product_id;
    }

    public String getProduct_ID() {
        return product_id;
    }

    public String getBranch_ID() {
        return branch_id;
    }

    public String getSubBranch_ID() {
        return sub_branch_id;
    }

    String sub_product_id;
    String product_id;
    String branch_id;
    String sub_branch_id;

    public String getLeadNo() {
        return lead_no;
    }

    public void setLeadNo(String lead_no) {
        this.lead_no = lead_no;
    }


    public String getLeadID() {
        return lead_id;
    }

    public void setLeadID(String lead_id) {
        this.lead_id = lead_id;
    }

    public String getActionID() {
        return action_id;
    }

    public void setActionID(String action_id) {
        this.action_id = action_id;
    }

    public String getCompanyName() {
        return Company_name;
    }

    /**
     * setComapanyName writes Company_name, the field read by getCompanyName.
     */
    public void setComapanyName(String Company_name) {
        this.Company_name = Company_name;
    }


    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getSubBranch() {
        return sub_branch;
    }

    public void setSubBranch(String sub_branch) {
        this.sub_branch = sub_branch;
    }

    public String getPhone() {
        return phone_no;
    }

    public void setPhone(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCustomerType() {
        return Customer_type;
    }

    public void setCustomerType(String Customer_type) {
        this.Customer_type = Customer_type;
    }

    public String getServices() {
        return Services;
    }

    public void setServices(String Services) {
        this.Services = Services;
    }

    public String getSubProduct() {
        return sub_product;
    }

    public void setSubProduct(String sub_product) {
        this.sub_product = sub_product;
    }


    public String getCrType() {
        return CR_type;
    }

    public void setCrType(String CR_type) {
        this.CR_type = CR_type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getApprovalStatus() {
        return approval_status;
    }

    public void setApprovalStatus(String approval_status) {
        this.approval_status = approval_status;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    /**
     * setUpdted_time and getUpdated_time share updated_time, which is otherwise set only by the
     * location constructor at 772.
     */
    public void setUpdted_time(String updated_time) {
        this.updated_time = updated_time;
    }

    String updated_time;


    /**
     * Report is set by setReport and by the constructors at 780 and 813.
     */
    String Report;

    public String getCurrentAddress() {
        return Current_Address;
    }

    public void setcurrentAddress(String Current_Address) {
        this.Current_Address = Current_Address;
    }

        public String getStartLocation() {
            return start_location;
        }

        public void setStartLocation(String start_location) {
            this.start_location = start_location;
        }

        public String getEndlocation() {
            return end_location;
        }

        public void setEndLocation(String end_location) {
            this.end_location = end_location;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

    public String getDAR_ID() {
        return DAR_ID;
    }

    public void setDAR_ID(String DAR_ID) {
        this.DAR_ID = DAR_ID;
    }
    public String getCreatedby() {
        return Creaated_by;
    }

    public void setCreatedvy(String Creaated_by) {
        this.Creaated_by = Creaated_by;
    }
    /**
     * getcompanyname differs from getCompanyName only in case but reads the other company field,
     * so an instance built with the constructor at 780 returns its name here and null from
     * getCompanyName.
     */
    public String getcompanyname() {
        return Company_Name;
    }

    public void setcompanyname(String Company_Name) {
         this.Company_Name = Company_Name;
     }
    public String getdarstatus() {
        return Dar_status;
    }

    public void setdarstatus(String Dar_status) {this.Dar_status = Dar_status;
    }


    public String getReport() {
        return Report;
    }

    public void setReport(String Report) {
        this.Report = Report;
    }

    public String getCall_type() {
        return call_Type;
    }

    /**
     * setCAll_type writes call_Type, the field that getCall_type reads.
     */
    public void setCAll_type(String call_Type) {
        this.call_Type = call_Type;
    }

    public String getCommunication_type() {
        return Communication_type;
    }

    public void setCommunication_type(String Communication_type) {
        this.Communication_type = Communication_type;
    }

    public String getstart_time() {
        return start_time;
    }

    public void setstart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return End_time;
    }

    public void setEnd_time(String End_time) {
        this.End_time = End_time;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    /**
     * The contacted person accessors work on the field contacted_paerson, which is filled by the
     * constructors at 733 and 836.
     */
    public String getContacted_person() {
        return contacted_paerson;
    }

    public void setContacted_person(String contacted_paerson) {
        this.contacted_paerson = contacted_paerson;
    }

    public String getContact_type() {
        return contact_type;
    }

    public void setContact_type(String contact_type) {
        this.contact_type = contact_type;
    }

    public String getproduct_name() {
        return product_name;
    }

    public void setproduct_name(String product_name) {
        this.product_name = product_name;
    }

        /**
         * These fields are declared after the accessors that use them, which Java allows because
         * declaration order inside a class body does not affect visibility.
         */
        String start_time;
         String End_time;
         /**
          * request_date and created_date are assigned only by constructors, so on a given instance
          * they hold whatever that constructor was passed, or null.
          */
         String request_date;
         String Communication_type;
        String  call_Type;
            String  client_name;
    String  product_name;
   String  contacted_paerson;
   String  contact_type;
    String created_date;
/**
 * Stores contact and product details. The product parameter goes to product_name, and the last two
 * parameters come in the order sub branch then branch. For example, passing "S1" then "B1" stores
 * sub_branch_id = "S1" and branch_id = "B1", which getSubBranch_ID and getBranch_ID then return.
 */
public    OpportunityModel(String contacted_paerson,String Current_Address,String product, String email,String phone_no, String branch, String sub_branch, String sub_product,String sub_product_id,String product_id, String sub_branch_Id, String branch_Id)
     {
        this.contacted_paerson=contacted_paerson;
        this.Current_Address=Current_Address;

        this.product_name=product;
        this.sub_product=sub_product;
        this.email=email;
        this.phone_no=phone_no;
        this.branch=branch;
        this.sub_branch=sub_branch;
        this.sub_product_id=sub_product_id;
        this.product_id=product_id;
        this.branch_id=branch_Id;
        this.sub_branch_id=sub_branch_Id;
    }
    /**
     * Builds a lead row from thirteen values, putting each into its same-named field, with lead_no
     * in lead_no and action_id in action_id. Branch, product, contact and report fields stay null.
     */
    public  OpportunityModel(String lead_no,String Company_name, String Customer_type, String CR_type, String Services, String approval_status, String action, String Creaated_by,String created_date,String status,String start_location,String lead_id,String action_id) {
       this.lead_no=lead_no;
        this.Company_name=Company_name;

        this.Customer_type=Customer_type;
        this.CR_type=CR_type;
        this.Services=Services;
        this.approval_status=approval_status;
        this.action=action;
        this.created_date=created_date;

        this.Creaated_by=Creaated_by;
        this.status= status;
        this.start_location= start_location;
        this.lead_id= lead_id;
        this.action_id= action_id;

     }
    /**
     * Sets only Company_name, so getCompanyName returns the given name and every other getter
     * returns null.
     */
    public     OpportunityModel(String companyname )
     {
        this. Company_name=companyname;

    }
    /**
     * The parameters come in the order start, end, time, updated, and each lands in the field of
     * the same name whatever the order of the assignments.
     */
    public     OpportunityModel( String start_location,String end_location,String time,String updated_time  )
     {

         this.start_location= start_location;
         this.time=time;
         this.end_location= end_location;
         this.updated_time= updated_time;
    }
    /**
     * Fills the report fields, and its company argument goes to Company_Name. For example, new
     * OpportunityModel("u", "Acme", ...) gives getcompanyname() = "Acme" but getCompanyName() =
     * null.
     */
    public     OpportunityModel(  String Creaated_by,
                                  String Company_Name,
                                  String Dar_status,
                                  String product,
                                  String call_Type,
                                  String Communication_type,
                                  String start_time,
                                  String End_time,

                                  String Report,
                                  String created_date,String Current_Address )
     {

        this.Creaated_by=Creaated_by;
        this.Company_Name=Company_Name;
        this.Dar_status=Dar_status;

        this.product_name=product;


        this.call_Type=call_Type;
        this.Communication_type=Communication_type;

        this.start_time=start_time;
        this.End_time=End_time;


        this.Report=Report;
        this.created_date=created_date;

        this.Current_Address=Current_Address;

    }
    /**
     * Sets the product, call, time, report and date fields but no company, creator or location
     * fields, which stay null.
     */
    public     OpportunityModel(  String product,
                                String call_Type,
                                  String Communication_type,
                                  String start_time,
                                  String End_time,
                               String Report,String request_date, String created_date )
     {


        this.product_name=product;
        this.call_Type=call_Type;
        this.Communication_type=Communication_type;

        this.start_time=start_time;
        this.End_time=End_time;

        this.Report=Report;
        this.request_date=request_date;
        this.created_date=created_date;



    }
    /**
     * DAR_ID is the first parameter and is stored in DAR_ID, while client, contact, product,
     * status and both dates go to their same-named fields.
     */
    public     OpportunityModel(  String DAR_ID,
                                String client_name,
                                String contacted_paerson,
                                String contact_type,
                                  String product,
                                  String status,
                                  String created_date,String request_date,String abcd)
    {
        this.client_name=client_name;
        this.contacted_paerson=contacted_paerson;
        this.contact_type=contact_type;
        this.product_name=product;

        this.status=status;
        this.created_date=created_date;
        this.request_date=request_date;
         this.DAR_ID=DAR_ID;




    }



}

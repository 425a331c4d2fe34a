/*
 * Holds a row for many different kinds of list in one flat set of String fields, each constructor
 * filling only the subset it needs and leaving the rest null until a setter fills them.
 * Constructors are told apart only by their argument count and, for one of them, an int, so
 * callers pick a shape by arity. Several constructors put a value into a field whose name suggests
 * something else, so the getter that reads a given argument depends on which constructor built the
 * object, as noted at each one. The ischecked flag is the only field with a default.
 */
package com.draterio.smart_crms.model.dar;

public class DARListItem {

    /**
     * Fields have package access, and two distinct fields, Company_Name and Company_name, differ
     * only in case: getcompanyname and setcompanyname use the first, getCompanyName and
     * setComapanyName the second.
     */
    String start_location, time, start_time, End_time, end_location, Creaated_by, Company_Name,
            product_name, call_Type, Communication_type, Dar_status, DAR_ID, request_date, Report, created_date, loginID;
    String contacted_paerson, client_name, contact_type, status, CR_type, Services, sub_product, updated_time, Current_Address, jsonID,
    Customer_type, email, phone_no, Company_name, branch, sub_branch, lead_no, approval_status, action, sub_product_id, product_id,
            branch_id, sub_branch_id, lead_id, action_id, country_code, country_name, country_isd_code;
    String URL;
    boolean ischecked = false;

    /**
     * Fills only the three country fields, which are read back with getCountryCode, getCountryName
     * and getCountryISD.
     */
    public DARListItem(String countryCode,String countryName,String countryISD){
        this.country_code = countryCode;
        this.country_name = countryName;
        this.country_isd_code = countryISD;
    }
    /**
     * The int last argument separates this overload from the four-String one; the phone goes to
     * phone_no, read with getPhone, and the name goes to Company_Name, read with getcompanyname
     * rather than getCompanyName.
     */
    public DARListItem(String url,String company_name, String company_phone_no, int type) {
        this.URL = url;
        this.Company_Name = company_name;
        this.phone_no = company_phone_no;
    }

    /**
     * The fourth argument is stored in updated_time, not End_time, so it is read with
     * getUpdated_time while getEnd_time stays null.
     */
    public DARListItem(String StartLocation, String Endlocation,
                       String Timeframe, String EndTime) {
        this.start_location = StartLocation;
        this.time = Timeframe;
        this.end_location = Endlocation;
        this.updated_time = EndTime;
    }

    /**
     * Six Strings distinguish this overload from the four-String one; Login_ID and jsonID are read
     * back through getloginID and getJsonID.
     */
    public DARListItem(String StartLocation, String Endlocation,
                       String Timeframe, String Status, String Login_ID, String jsonID) {
        this.start_location = StartLocation;
        this.end_location = Endlocation;
        this.time = Timeframe;
        this.status = Status;
        this.loginID = Login_ID;
        this.jsonID = jsonID;
    }
    /**
     * meeting goes to Report, Scheduled to request_date and Thru to Communication_type, so read
     * these with getReport, getRequest_date and getCommunication_type.
     */
    public DARListItem(String ProductName, String Calltype, String Thru,String StartTime,
                       String EndTime, String meeting, String Scheduled, String created) {
        this.product_name = ProductName;
        this.call_Type = Calltype;
        this.Communication_type = Thru;
        this.start_time = StartTime;
        this.End_time = EndTime;
        this.request_date = Scheduled;
        this.Report = meeting;
        this.created_date = created;
    }

    /**
     * Values land in fields with other names: company_name in client_name (getClient_name),
     * contact_number in contact_type (getContact_type), scheduled_time in created_date
     * (getCreated_date) and purpose in request_date (getRequest_date).
     */
    public DARListItem(String dar_id, String company_name, String contact_person,
                       String contact_number, String product, String status, String scheduled_time, String purpose, String darreference_no) {
        this.client_name = company_name;
        this.contacted_paerson = contact_person;
        this.contact_type = contact_number;
        this.product_name = product;
        this.status = status;
        this.created_date = scheduled_time;
        this.request_date = purpose;
        this.DAR_ID = dar_id;
    }

    /**
     * dar_id is stored in Creaated_by (getCreatedby), company_status in Dar_status (getdarstatus),
     * Scheduled in created_date and Location in Current_Address (getCurrentAddress); for example,
     * on a fresh object built with dar_id "12", getCreatedby() returns "12" and getDAR_ID()
     * returns null.
     */
    public DARListItem(String dar_id, String company_name, String company_status,
                       String product, String Calltype, String Thru, String StartTime, String EndTime,String meeting,
                       String Scheduled, String Location) {
        this.Creaated_by = dar_id;
        this.Company_Name = company_name;
        this.Dar_status = company_status;
        this.product_name = product;
        this.call_Type = Calltype;
        this.Communication_type = Thru;
        this.start_time = StartTime;
        this.End_time = EndTime;
        this.Report = meeting;
        this.created_date = Scheduled;
        this.Current_Address = Location;
    }
    /**
     * Names are stored from the first eight arguments and ids from the last four, whose order is
     * subproduct, product, subbranch, branch; so the ninth argument becomes sub_product_id and the
     * twelfth becomes branch_id, read with getSubProduct_ID and getBranch_ID.
     */
    public DARListItem(String contactperson, String address, String productname,
                       String contactemail, String contactno, String branchname, String subbranchname,
                       String subproductname,String subproduct,String product,String subbranch,String branch) {
        this.contacted_paerson = contactperson;
        this.Current_Address = address;
        this.product_name = productname;
        this.sub_product = subproductname;
        this.email = contactemail;
        this.phone_no = contactno;
        this.branch = branchname;
        this.sub_branch = subbranchname;
        this.sub_product_id = subproduct;
        this.product_id = product;
        this.branch_id = branch;
        this.sub_branch_id = subbranch;
    }
    /**
     * Uses Company_name (getCompanyName), not Company_Name; businesstype goes to CR_type
     * (getCrType), product to Services (getServices) and location to start_location
     * (getStartLocation). Its thirteen String arguments make arity alone select this overload.
     */
    public DARListItem(String lead, String company_name, String customertye,String businesstype,
             String product,String approval_status, String action,String created_by, String created_date, String status, String location,String lead_id,String action_id) {
        this.lead_no = lead;
        this.Company_name = company_name;
        this.Customer_type = customertye;
        this.CR_type = businesstype;
        this.Services = product;
        this.approval_status = approval_status;
        this.action = action;
        this.created_date = created_date;
        this.Creaated_by = created_by;
        this.status = status;
        this.start_location = location;
        this.lead_id = lead_id;
        this.action_id = action_id;
    }

    public void setJsonID(String jsonID) {
        this.jsonID = jsonID;
    }

    public String getJsonID() {
        return jsonID;
    }

    public void setloginID(String loginID) {
        this.loginID = loginID;
    }

    public String getloginID() {
        return loginID;
    }

    public boolean isChecked() {
        return ischecked;
    }

    public void setChecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public void setUrl(String URL) {
        this.URL = URL;
    }
    public String getUrl() {
        return URL;
    }

    public void setCountryCode(String country_code) {
        this.country_code = country_code;
    }
    public String getCountryCode() {
        return country_code;
    }
    public void setCountryName(String country_name){
        this.country_name = country_name;
    }
    public String getCountryName(){
        return country_name;
    }
    public void setCountryISD(String country_isd){
        this.country_isd_code = country_isd;
    }
    public String getCountryISD(){
        return country_isd_code;
    }
    public void setLeadNo(String leadno) {
        this.lead_no = leadno;
    }

    public String getLeadNo() {
        return lead_no;
    }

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

    public String getLeadID() {
        return lead_id;
    }

    public void setLeadID(String org) {
        this.lead_id = org;
    }
    public String getActionID() {
        return action_id;
    }

    public void setActionID(String rm) {
        this.action_id = rm;
    }
    public String getCompanyName() {
        return Company_name;
    }

    /**
     * Spelled setComapanyName; it writes Company_name, the field read by getCompanyName, not the
     * one read by getcompanyname.
     */
    public void setComapanyName(String sbu) {
        this.Company_name = sbu;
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

    public void setSubBranch(String subbranch) {
        this.sub_branch = subbranch;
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

    public void setCustomerType(String customer_type) {
        this.Customer_type = customer_type;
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

    public void setSubProduct(String subproduct) {
        this.sub_product = subproduct;
    }

    public String getCrType() {
        return CR_type;
    }

    public void setCrType(String countryrisk) {
        this.CR_type = countryrisk;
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


    public void setUpdted_time(String updted) {
        this.updated_time = updted;
    }

    public String getCurrentAddress() {
        return Current_Address;
    }

    /**
     * Filled by the last argument of the four-String constructor or by setUpdted_time.
     */
    public String getUpdated_time() {
        return updated_time;
    }

    public void setcurrentAddress(String location) {
        this.Current_Address = location;
    }

    public String getStartLocation() {
        return start_location;
    }

    public void setStartLocation(String tit) {
        this.start_location = tit;
    }
    public String getEndlocation() {
        return end_location;
    }

    public void setEndLocation(String body) {
        this.end_location = body;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String timeofdone) {
        this.time = timeofdone;
    }

    /**
     * Set only by the nine-argument constructor or setDAR_ID; the dar_id given to the
     * eleven-argument constructor does not reach it.
     */
    public String getDAR_ID() {
        return DAR_ID;
    }

    public void setDAR_ID(String leadcount) {
        this.DAR_ID = leadcount;
    }

    /**
     * Returns dar_id when the object was built by the eleven-argument constructor and created_by
     * when it was built by the thirteen-argument one.
     */
    public String getCreatedby() {
        return Creaated_by;
    }

    /**
     * Spelled setCreatedvy; it writes the same Creaated_by field that getCreatedby reads.
     */
    public void setCreatedvy(String location) {
        this.Creaated_by = location;
    }

    /**
     * Reads Company_Name, which is filled by the url constructor and the eleven-argument one.
     */
    public String getcompanyname() {
        return Company_Name;
    }

    public void setcompanyname(String ch) {
        this.Company_Name = ch;
    }

    public String getdarstatus() {
        return Dar_status;
    }

    public void setdarstatus(String phone_no) {
        this.Dar_status = phone_no;
    }


    public String getReport() {
        return Report;
    }

    public void setReport(String email_id) {
        this.Report = email_id;
    }

    public String getCall_type() {
        return call_Type;
    }

    /**
     * Spelled setCAll_type; it writes call_Type, which getCall_type reads.
     */
    public void setCAll_type(String lable) {
        this.call_Type = lable;
    }

    public String getCommunication_type() {
        return Communication_type;
    }

    public void setCommunication_type(String lable) {
        this.Communication_type = lable;
    }

    public String getstart_time() {
        return start_time;
    }

    public void setstart_time(String Attandense) {
        this.start_time = Attandense;
    }


    public String getEnd_time() {
        return End_time;
    }

    public void setEnd_time(String Category) {
        this.End_time = Category;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String meeting_id) {
        this.client_name = meeting_id;
    }

    public String getContacted_person() {
        return contacted_paerson;
    }

    public void setContacted_person(String total_attendees) {
        this.contacted_paerson = total_attendees;
    }

    /**
     * Despite the name, the nine-argument constructor stores contact_number here.
     */
    public String getContact_type() {
        return contact_type;
    }

    public void setContact_type(String lead_no) {
        this.contact_type = lead_no;
    }

    public String getproduct_name() {
        return product_name;
    }

    public void setproduct_name(String create_at) {
        this.product_name = create_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Which argument this returns depends on the constructor: created for the eight-argument one,
     * scheduled_time for the nine-argument one, Scheduled for the eleven-argument one and
     * created_date for the thirteen-argument one; the others leave it null.
     */
    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String updated_date) {
        this.created_date = updated_date;
    }

    /**
     * Holds Scheduled from the eight-argument constructor but purpose from the nine-argument one.
     */
    public String getRequest_date() {
        return request_date;
    }

    public void setRequest_date(String name) {
        this.request_date = name;
    }

}

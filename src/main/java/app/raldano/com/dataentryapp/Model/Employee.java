/*
 * Mutable employee record with a no-argument constructor for filling by setters and a full
 * constructor. empType has a getter but no setter, so after the empty constructor it stays null.
 */
package app.raldano.com.dataentryapp.Model;

// An employee from the employee master.
public class Employee {
    private String empId;
    private String empName;
    private String wages;
    private String empType;

    public Employee() {
    }

    public Employee(String empId, String empName, String wages, String empType) {
        this.empId = empId;
        this.empName = empName;
        this.wages = wages;
        this.empType = empType;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getWages() {
        return wages;
    }

    public String getEmpType() {
        return empType;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setWages(String wages) {
        this.wages = wages;
    }
}

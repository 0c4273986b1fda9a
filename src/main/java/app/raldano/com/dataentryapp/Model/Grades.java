/*
 * Read-only grade master entry of four strings (ID, number, name and type), set once by the
 * constructor.
 */
package app.raldano.com.dataentryapp.Model;

// A grade from the grade master.
public class Grades {
    private String grad_ID;
    private String gradNumber;
    private String gradName;
    private String gradType;

    public Grades(String grad_ID, String gradNumber, String gradName, String gradType) {
        this.grad_ID = grad_ID;
        this.gradNumber = gradNumber;
        this.gradName = gradName;
        this.gradType = gradType;
    }

    public String getGrad_ID() {
        return grad_ID;
    }

    public String getGradNumber() {
        return gradNumber;
    }

    public String getGradName() {
        return gradName;
    }

    public String getGradType() {
        return gradType;
    }
}

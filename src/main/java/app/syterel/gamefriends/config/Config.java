package app.syterel.gamefriends.config;

/**
 * Fixed choices for the sign-up and filter lists, and where the server is.
 */
public class Config {
    /**
     * Base URL of the server WebApi talks to, ending in '/'. Tests point it at their own server.
     */
    public static String SERVER_URL = "http://localhost:8080/";

    public static final String[] COUNTRY_ARRAY_LIST = {
            "Argentina", "Australia", "Austria", "Belgium", "Brazil", "Canada", "Chile", "China",
            "Colombia", "Czech Republic", "Denmark", "Egypt", "Finland", "France", "Germany",
            "Greece", "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "Japan",
            "Malaysia", "Mexico", "Netherlands", "New Zealand", "Nigeria", "Norway", "Pakistan",
            "Peru", "Philippines", "Poland", "Portugal", "Romania", "Russia", "Saudi Arabia",
            "South Africa", "South Korea", "Spain", "Sweden", "Switzerland", "Thailand", "Turkey",
            "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Vietnam"
    };

    public static final String[] LANGUAGE_ARRAY_LIST = {
            "Arabic", "Bengali", "Chinese", "Dutch", "English", "French", "German", "Hindi",
            "Indonesian", "Italian", "Japanese", "Korean", "Persian", "Polish", "Portuguese",
            "Russian", "Spanish", "Swedish", "Thai", "Turkish", "Ukrainian", "Urdu", "Vietnamese"
    };

    /**
     * Ages offered by the filter, from the sign-up minimum of 13.
     */
    public static final String[] AGE_FILTER = {
            "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
            "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40",
            "45", "50", "55", "60"
    };
}

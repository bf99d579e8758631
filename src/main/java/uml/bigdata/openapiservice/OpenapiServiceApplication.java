package uml.bigdata.openapiservice;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class OpenapiServiceApplication {
    public static void main(String[] args) {
        SpringApplication.run(OpenapiServiceApplication.class, args);
    }

}

/*
 * Starts the Spring Boot service and registers every MyBatis mapper interface in the mapper
 * package, so the controllers can inject them.
 */
package uml.bigdata.openapiservice;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("uml.bigdata.openapiservice.mapper")
public class OpenapiServiceApplication {
    public static void main(String[] args) {
        SpringApplication.run(OpenapiServiceApplication.class, args);
    }

}

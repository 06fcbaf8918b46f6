// Stands for Retrofit's HttpException (the error a suspend service call throws for a non-2xx answer),
// under the name the app's repositories catch it by.
package app.network

typealias ApiException = retrofit2.HttpException
